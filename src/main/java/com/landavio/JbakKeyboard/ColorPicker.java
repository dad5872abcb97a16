/*
 * Provides a color chooser that is both a View drawing a hue gradient and the builder of the
 * dialog that hosts it. show() picks one of three layouts (a landscape strip, a portrait wheel, or
 * a scrollable hex-entry form with red, green, blue and transparency seek bars), places this view
 * or the hex field inside it, and opens it through DialogHelper. The chosen color lives in static
 * fields: color holds the packed ARGB value and alpha, red, green and blue hold its channels.
 * setChannels splits color into channels, while onTouch and setChannelFromBar rebuild color and
 * call updateDisplay to refresh the hex text and the preview. Separate listener classes receive
 * this instance to handle clicks, keys, bar changes and dismissal.
 */
package com.landavio.JbakKeyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.landavio.Dialog.DialogHelper;
import com.landavio.Dialog.ItemDialog;
import com.landavio.ctrl.ThemeUtils;
import com.landavio.ctrl.ViewStyler;

public class ColorPicker extends View implements View.OnTouchListener {
	

	/**
	 * A channel below this value has a single hex digit, so buildHexString prepends a zero to keep
	 * every channel two characters wide.
	 */
	static int hexRadix = 16;
	/**
	 * Both are reset by every constructor call, to 0 and white.
	 */
	static int dialogState = 0, pendingColor = Color.WHITE;
	/**
	 * Static guard shared by all instances: show() returns at once while it is true, it becomes
	 * true only after the dialog opened, and dismiss() clears it.
	 */
	static boolean dialogShowing = false;	
	
	/**
	 * Each channel stays in 0..255 and is kept in step with color by setChannels. They are static
	 * so the static parseColor and buildHexString can use them.
	 */
	static int alpha = 0xff, red = 0, green = 0, blue = 0; // Color channels
	/**
	 * Replaced with a new ViewStyler on each construction.
	 */
	static ViewStyler colorHelper = null;
	
	// Dialog & layout state
	int layoutMode = -1;
	public AlertDialog dialog;
	SharedPreferences prefs = null;
	/**
	 * When true and editText is set, dismiss() hands focus back to editText.
	 */
	boolean focusOnDismiss = false;
	/**
	 * Optional target field. Its text seeds color in show(), and when it is null the selection
	 * button (id 1007) is hidden.
	 */
	EditText editText = null;
	/**
	 * Null unless the current layout created them. show() nulls all four before building, so
	 * onTouch and syncBars skip bars that are absent. Only the hex form creates red, green and
	 * blue bars, while every layout creates alphaBar.
	 */
	SeekBar redBar = null;
	SeekBar greenBar = null;
	SeekBar blueBar = null;
	SeekBar alphaBar  = null;

	/**
	 * Created only in the hex-entry form. The other layouts show the value in hexView instead.
	 */
	EditText hexEditText = null;
	TextView hexView = null;
	TextView previewView = null;
	View contentView;
	Activity activity;
	int reservedA = 0;

	private int size;
	private float centerX;
	private float centerY;
	
	/**
	 * Static, so it outlives any single picker. Reopening starts from the last chosen color unless
	 * an editText supplies a new one.
	 */
	static int color = Color.WHITE;
	/**
	 * Saved at the start of each touch so a move that cannot be read from the cache restores it.
	 */
	int previousColor = Color.TRANSPARENT;

	
	/**
	 * Set by every constructor and cleared by dismiss().
	 */
	public static ColorPicker instance = null;
	int reservedB = 0, reservedC = 0, reservedD = 0, reservedE = 0;
	/**
	 * Starts and ends with red so the sweep gradient has no seam where 360 degrees meets 0.
	 */
	int []gradientColors = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
	
	private float radius = 0.0f;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	
	/**
	 * One shared click listener serves every button and label. The views are told apart by the ids
	 * assigned in show() and buildPortraitLayout().
	 */
	View.OnClickListener clickListener = new ColorPickerClickListener(this);
	
	SeekBar.OnSeekBarChangeListener seekListener = new ColorPickerSeekBarListener (this);
	Boolean enabled = true;
	AdapterView.OnItemSelectedListener itemSelectedListener = new ColorPickerSpinnerListener (this);
	EditTextConsumer callback = null;	 

	/*---------------------------------------------------------------------
	 *        Initialization
	 *---------------------------------------------------------------------*/
		public ColorPicker (Context context) { 
			this (context, (AttributeSet)null); 
		}
		public ColorPicker (Context context, AttributeSet attrs) { 
			this (context, attrs, 0); 			
		}

	/**
	 * Registers itself as its own touch listener and enables the drawing cache, because touches
	 * pick a color by reading back the pixel drawn under the finger. setChannels(color) brings the
	 * channel fields in line with the static color left from any earlier use.
	 */
	public ColorPicker (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		instance = this;
		callback = null;
		colorHelper = new ViewStyler (context);
		dialogState = 0;
		pendingColor = Color.WHITE;
		editText = null;
		setOnTouchListener(this);
		setDrawingCacheEnabled(true);
		setChannels(color);
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}
	
	/**
	 * Consumes the event so move events keep arriving after the down event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		previousColor = color;
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN: 
			// destroyDrawingCache forces the next getDrawingCache to render a fresh bitmap, so
			// each read reflects what is currently drawn.
			color = getDrawingCache().getPixel((int)(event.getX()), (int)(event.getY()));
			destroyDrawingCache();
		break;
		
		case MotionEvent.ACTION_MOVE:
			// A move can leave the view's bounds, where getPixel throws. The color then falls back
			// to the value from before this touch.
			try {
				color = getDrawingCache().getPixel((int)(event.getX()), (int)(event.getY())); destroyDrawingCache();
			}
			
			catch( Throwable t) { color = previousColor; }
			
		break;
		}
		
		// The picked pixel supplies only red, green and blue. The transparency bar's progress
		// replaces its alpha, so dragging over the gradient changes the hue while keeping the
		// chosen transparency.
		alpha = color;
		if (alphaBar != null) alpha = alphaBar.getProgress();
		color = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
		setChannels(color);
		// Pushes the alpha back so the bar matches the rebuilt color.
		if (alphaBar != null) alphaBar.setProgress(alpha);
		updateDisplay ();
		
		invalidate();
		
		return true;
	}


	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {

		// The view is always square, using the smaller side. For a size of 500 this gives center
		// (250, 250), radius 220 and stroke width 40.
		final int w = measureDimension(widthMeasureSpec);
		final int h = measureDimension(heightMeasureSpec);

		this.size = Math.min(w, h);
		this.setMeasuredDimension(this.size, this.size);
		this.centerX = this.size * 0.5f;
		this.centerY = this.centerX;
		this.radius = this.size * 0.44f;
		this.paint.setStrokeWidth( this.size * 0.08f );
	}

	/**
	 * An UNSPECIFIED mode yields 180. EXACTLY and AT_MOST both yield the spec's size.
	 */
	private static int measureDimension(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		return (specMode == MeasureSpec.UNSPECIFIED) ? 180 : specSize;
	}
	
	/**
	 * Draws the color gradient: a bar in landscape, a circle otherwise.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		Shader shader;
		super.onDraw(canvas);
		// Both branches paint blue first. In portrait, every pixel outside the circle stays blue,
		// so a touch there picks blue. In landscape, the strip is 100 pixels tall, matching the
		// 100-pixel height the landscape layout gives this view, and the gradient repeats across
		// the full width.
		if (AppSettings.isLandscape(activity)) {
			canvas.drawColor(Color.BLUE);
			shader = new LinearGradient(0, 0, canvas.getWidth(), 50,  gradientColors, null, Shader.TileMode.REPEAT);
			this.paint.setShader(shader);
			canvas.getWidth();
			canvas.drawRect(0, 0, canvas.getWidth(), 100, paint);
		}
		else {
			canvas.drawColor(Color.BLUE);
			shader = new SweepGradient(this.centerX, this.centerY, gradientColors, null);
			this.paint.setShader(shader);
			canvas.drawCircle(this.centerX, this.centerY, this.radius, paint);
		}
		this.paint.setShader(shader);
	}
	
	/**
	 * Show ColorPicker
	 * @param activity A reference to the current activity
	 */
	public final void show (Activity activity, EditText editText, boolean focusOnDismiss) {
		// Only one picker dialog at a time. A second call while one is showing does nothing.
		if (dialogShowing) return;
		if (dialog != null) {
			dialog.dismiss();
		}
				
		if (contentView != null) { 
 
			contentView = null;
		}
		
		this.focusOnDismiss = focusOnDismiss;
		this.editText = editText;
		// The target's text is read as a hex number.
		if (this.editText != null)
			color = AppSettings.parseIntSafe(editText.getText().toString(), 16);

		this.activity = activity;
		// Must be balanced by AppSettings.onDialogClosed; the catch below does that if the dialog
		// fails to open.
		AppSettings.onDialogOpen();
		// Bars from an earlier layout are dropped so nothing updates views that are no longer on
		// screen.
		redBar = null;
		greenBar = null;
		blueBar = null;
		alphaBar = null;
		// Channels are derived before building so each new bar starts at the right progress. This
		// updateDisplay reaches only views still held from an earlier opening; each layout calls
		// it again once its own hex view exists.
		setChannels (color);
		updateDisplay ();
		// The typeColorPicker setting selects between the gradient layouts and the hex-entry form.
		if (!AppSettings.typeColorPicker) {
			if (AppSettings.isLandscape(activity)) { // Make horizontal layout
				layoutMode = 1;
				// Views are positioned relative to each other by id: close 1001 at top right,
				// table button 1016 below it, this view 1002 to the left of close, preview 1003
				// below this view, hex label 1004 to the right of the preview, then the
				// transparency label 1005, its bar 1006, the selection button 1007 and the
				// instruction text 1008.
				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				RelativeLayout rl = new RelativeLayout (this.activity);
				if (ThemeUtils.isDefaultTheme())
					rl.setBackgroundResource(android.R.drawable.dialog_frame);
				else rl.setBackgroundColor(0xffffffff);
				rl.setPadding(20, 20, 20, 20);
				Button b = new Button(this.activity);
				b.setText(R.string.mm_close);
				ViewStyler.setIcon(b, new char[]{});
				b.setOnClickListener(this.clickListener);
				b.setId(1001);
				rlp = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rlp.setMargins(5, 10, 5, 5);
				b.setLayoutParams(rlp);
				rl.addView(b);
				
				rlp = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				rlp.addRule (RelativeLayout.ALIGN_PARENT_RIGHT);
				rlp.addRule (RelativeLayout.BELOW, 1001);
				b = new Button(this.activity);
				b.setBackgroundResource(R.drawable.colors_table);
				b.setId(1016);
				b.setTextColor(0);
				
				b.setText("");
				b.setOnClickListener(this.clickListener);
				rlp.setMargins(5, 30, 5, 5);
				b.setLayoutParams(rlp);
				rl.addView(b);
				
				// Height 100 matches the height of the strip that onDraw paints in landscape.
				rlp = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, 100);
				rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT );
				rlp.addRule(RelativeLayout.LEFT_OF, 1001);
				rlp.setMargins(10, 10, 5, 5);
				

				this.setLayoutParams (rlp);
				this.setId(1002);
				rl.addView(this);
				
				rlp = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				rlp.addRule (RelativeLayout.BELOW, 1002);
				rlp.setMargins(10, 10, 5, 5);
				
				this.previewView = new TextView(this.activity);
				this.previewView.setBackgroundResource(R.drawable.textview__frame_style);
				this.previewView.setId(1003); // Preview
				this.previewView.setLayoutParams( rlp );
				this.previewView.setPadding(1, 1, 1, 15);
				this.previewView.setTextColor(color);
				this.previewView.setTextSize( 30 );
				this.previewView.setText( "" );
				rl.addView(this.previewView);
				
				rlp = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				rlp.addRule (RelativeLayout.BELOW, 1002);
				rlp.addRule(RelativeLayout.RIGHT_OF, 1003);
				rlp.setMargins(10, 10, 5, 5);

				this.hexView = new TextView (this.activity);
				this.hexView.setOnClickListener(this.clickListener);
				this.hexView.setTextSize( 30 );
				this.hexView.setId(1004); // Hex text view
				this.hexView.setLayoutParams (rlp); // WC
				// hexView now exists, so this fills it with the current hex string.
				this.updateDisplay ();
				rl.addView (this.hexView);					
				
				rlp = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				rlp.addRule (RelativeLayout.ALIGN_PARENT_LEFT);
				rlp.addRule(RelativeLayout.BELOW, 1003);
				rlp.setMargins (10, 0, 5, 0);
				TextView tv = new TextView(this.activity);
				tv.setText(this.activity.getString(R.string.transparency) );
				tv.setId(1005); // trans label
				tv.setLayoutParams( rlp );
				rl.addView (tv);
				
				rlp = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				rlp.addRule(RelativeLayout.BELOW, 1005);
				rlp.setMargins(10, 1, 5, 5);
				
				this.alphaBar = new SeekBar(this.activity);
				this.alphaBar.setId(1006); // trans bar
				this.alphaBar.setMax(255);
				this.alphaBar.setProgress(alpha);
				this.alphaBar.setLayoutParams( rlp );
				this.alphaBar.setOnSeekBarChangeListener( this.seekListener ); 
				
				rl.addView(this.alphaBar);
				int screenW = AppSettings.getScreenWidth ((Context) null);
				Button btn = null;
				// Wide screens (400 or more) center a 300-pixel labelled selection button below
				// the transparency bar. Narrower screens put it at the right under the close
				// button and clear its text. The instruction text is placed below whichever view
				// then ends the column.
				if (screenW >= 400) {
					rlp = new RelativeLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT);
					rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
					rlp.addRule (RelativeLayout.BELOW, 1006);
					rlp.setMargins(10, 10, 5, 5);
					btn = new Button(this.activity);
					
					
				}
				else {
					rlp = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					rlp.addRule (RelativeLayout.BELOW, 1001);
					rlp.setMargins(5, 10, 5, 5);
					btn = new Button(this.activity);
				}
				
				btn.setText(this.activity.getString(R.string.selection));
				btn.setLayoutParams(rlp);
				
				btn.setOnClickListener(this.clickListener);
				btn.setId(1007);
				if (screenW < 400) btn.setText("");
					
				// With no target field the button is hidden.
				if (this.editText==null) btn.setVisibility(View.GONE);
				rl.addView(btn);
								
				rlp = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				rlp.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
				if (screenW >= 400)
				rlp.addRule(RelativeLayout.BELOW, 1007);
				else rlp.addRule(RelativeLayout.BELOW, 1006);
				rlp.setMargins (10, 10, 5, 5);
				
				TextView instruction = new TextView(this.activity);
				instruction.setText(this.activity.getString(R.string.sc_inf_land));
				instruction.setLayoutParams(rlp);
				instruction.setOnClickListener(this.clickListener);
				instruction.setTextSize(12);
				instruction.setId(1008);
				rl.addView (instruction);
				this.contentView = (View)rl;
			
			}
			else {
				this.contentView = buildPortraitLayout();
			}
		}
		else { // Scrollable layout with hex text input
			// Hex-entry form: a vertical button column (1009) on the right, and a main column
			// (1017) to its left holding the preview, a row with the hex label, hex field and copy
			// button, then the red, green, blue and transparency bars and the selection button.
			layoutMode = 2;
			RelativeLayout rl_main = new RelativeLayout(this.activity);
			if (ThemeUtils.isDefaultTheme())
				rl_main.setBackgroundResource(android.R.drawable.dialog_frame);
			else rl_main.setBackgroundColor(0xffffffff);
			
			rl_main.setPadding(20, 20, 20, 20);
			
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			LinearLayout ll_buttons = new LinearLayout(this.activity);
			ll_buttons.setId(1009);
			ll_buttons.setOrientation(LinearLayout.VERTICAL);
			ll_buttons.setLayoutParams(rlp);
			
			Button b = new Button (this.activity);
			b.setText(R.string.mm_close);
			ViewStyler.setIcon(b, new char[]{});
			b.setOnClickListener(this.clickListener);
			b.setId(1001);
			rlp = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rlp.setMargins(5,10,5,5);
			b.setLayoutParams(rlp);
			ll_buttons.addView(b);
			
			b = new Button (this.activity);
			b.setText("");
			b.setOnClickListener(this.clickListener);
			b.setId(1008);
			rlp.setMargins(5,10,5,5);
			b.setLayoutParams(rlp);
			ll_buttons.addView(b);
			
			rlp = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			b = new Button(this.activity);
			b.setBackgroundResource(R.drawable.colors_table);
			b.setTextColor(0);
			b.setText("");
			b.setOnClickListener(this.clickListener);
			b.setId(1016);
			rlp.setMargins(5, 50, 5, 5);
			b.setLayoutParams(rlp);
			ll_buttons.addView(b);
			
			rlp = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rlp.setMargins(5,10,5,5);
			 
			rl_main.addView(ll_buttons);
			
		
			rlp = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rlp.addRule(RelativeLayout.LEFT_OF, 1009);
			
			LinearLayout ll_main = new LinearLayout(this.activity);
			ll_main.setId(1017);
			ll_main.setOrientation(LinearLayout.VERTICAL);
			ll_main.setLayoutParams(rlp);
			rl_main.addView(ll_main);
			
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			llp.gravity = Gravity.CENTER_HORIZONTAL;
			llp.setMargins(10, 10, 5, 5);
			this.previewView = new TextView(this.activity);
			this.previewView.setBackgroundResource(R.drawable.textview__frame_style);
			this.previewView.setId(1003);
			this.previewView.setLayoutParams( llp );
			this.previewView.setPadding(1, 1, 1, 15);
			this.previewView.setTextColor(color);
			this.previewView.setTextSize(60);
			this.previewView.setText("");
			
			ll_main.addView( previewView );
			
			llp = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			llp.gravity = Gravity.CENTER_HORIZONTAL;
			llp.setMargins(10, 10, 5, 5);
			 
			
			LinearLayout ll = new LinearLayout(this.activity);
			ll.setId(1018);
			ll.setLayoutParams(llp);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			
			ll_main.addView(ll);
	 
			
			llp = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			llp.gravity = Gravity.CENTER_VERTICAL;
			llp.setMargins(10,10,5,5);
			this.hexView = new TextView(this.activity);
			this.hexView.setId(1004); // Hex TextView
			
			this.hexView.setOnClickListener( null );
			this.hexView.setTextSize(18);
			this.hexView.setLayoutParams( llp );
			this.hexView.setText( "" );
			
			ll.addView( hexView );
			
			final Paint p = new Paint(1);
			p.setTextSize(30);
			// The width fits eight digits at text size 30 plus 150 pixels of room, enough for a
			// full AARRGGBB string.
			int w = (int)p.measureText( "88888888" ) + 150; 
			llp = new LinearLayout.LayoutParams (w, ViewGroup.LayoutParams.WRAP_CONTENT);
			llp.gravity = Gravity.CENTER_VERTICAL;
			llp.setMargins(5,5,5,5);
			this.hexEditText = new EditText (this.activity);
			// Uses the same id 1004 as hexView, which sits in the same row.
			this.hexEditText.setId(1004); // Hex Edit Text
			this.hexEditText.setOnClickListener( null );
			this.hexEditText.setLayoutParams( llp );
			
			this.hexEditText.setBackgroundResource(R.drawable.back_frame_white);
			this.hexEditText.setTextColor(Color.BLACK);
			// Typing is restricted to the characters in AppSettings.hexDigits. Keys are also
			// routed to ColorPickerKeyListener.
			this.hexEditText.setKeyListener( DigitsKeyListener.getInstance(AppSettings.hexDigits) ); 
			this.hexEditText.setOnKeyListener(new ColorPickerKeyListener(this));
			AppSettings.setupEditText(hexEditText);
			this.hexEditText.setSingleLine();
			this.hexEditText.setTextSize(18);
			this.hexEditText.setText(buildHexString());
			this.updateDisplay ();
			
			ll.addView( hexEditText );
			
			
			
			Button btn_set = new Button(this.activity);
			btn_set.setTextSize(18);
			btn_set.setText(R.string.fv_copy);
			ViewStyler.setIcon(btn_set, new char[]{});
			btn_set.setId(1020);
			btn_set.setOnClickListener( this.clickListener );
			ll.addView(btn_set);

			llp = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			llp.setMargins (10, 0, 5, 0);

			// Re-derives the channels from color before the red, green and blue bars take their
			// starting progress.
			setChannels (color);
			TextView tv = new TextView(this.activity);
			tv.setText("");
			tv.setId(1013); // R label
			tv.setLayoutParams( llp );
			ll_main.addView (tv);
			
			llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			llp.setMargins(10, 1, 5, 5);
			
			this.redBar = new SeekBar(this.activity);
			this.redBar.setId(1010); // R bar
			this.redBar.setMax(255);
			this.redBar.setProgress( red );
			this.redBar.setLayoutParams( llp );
			this.redBar.setOnSeekBarChangeListener( this.seekListener );
			ll_main.addView((View) redBar);
			
			
			llp = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			llp.setMargins (10, 0, 5, 0);
			tv = new TextView(this.activity);
			tv.setText("");
			tv.setId(1014); // G label
			tv.setLayoutParams( llp );
			ll_main.addView (tv);
			
			llp = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			llp.setMargins(10, 1, 5, 5);
			 
			this.greenBar = new SeekBar(this.activity);
			this.greenBar.setId(1011); // G bar
			this.greenBar.setMax(255);
			this.greenBar.setProgress( green );
			this.greenBar.setLayoutParams(llp);
			this.greenBar.setOnSeekBarChangeListener(this.seekListener);
			ll_main.addView((View) greenBar);
			
			llp = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			llp.setMargins (10, 0, 5, 0);
			tv = new TextView(this.activity);
			tv.setText("");
			tv.setId(1015); // B label
			tv.setLayoutParams( llp );
			ll_main.addView (tv);
			
			llp = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			llp.setMargins(10, 1, 5, 5);
			
			this.blueBar = new SeekBar(this.activity);
			this.blueBar.setId(1012); // B bar
			this.blueBar.setMax(255); 
			this.blueBar.setProgress(blue);
			this.blueBar.setLayoutParams(llp);
			this.blueBar.setOnSeekBarChangeListener(this.seekListener);
			ll_main.addView((View) blueBar);
			
			
			llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			llp.setMargins(10, 0, 5, 0);
			tv = new TextView(this.activity);
			tv.setText(this.activity.getString(R.string.transparency));
			tv.setId(1005); // trans label
			tv.setLayoutParams( llp );
			ll_main.addView (tv);
			
			llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// The bottom margin is 30 when a target field exists and 100 when the selection button
			// below is hidden.
			llp.setMargins(10, 1, 5, this.editText!=null ? 30 : 100 );
			
			this.alphaBar = new SeekBar(this.activity);
			this.alphaBar.setId(1006); // trans bar
			this.alphaBar.setMax(255);
			this.alphaBar.setProgress(alpha);
			this.alphaBar.setLayoutParams( llp );
			this.alphaBar.setOnSeekBarChangeListener( this.seekListener ); 
		
			ll_main.addView( alphaBar );
			
			
			
			Button btn = null;
			if (AppSettings.getScreenWidth ((Context) null) >= 400) {
				llp = new LinearLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT);
				llp.gravity = Gravity.CENTER_HORIZONTAL; 
				llp.setMargins(10, 10, 5, 5);
				btn = new Button(this.activity);
				
				
			}
			else {
				llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				 
				llp.setMargins(5, 10, 5, 5);
				btn = new Button(this.activity);
			}

			
			
			btn.setText(this.activity.getString(R.string.selection));
			btn.setLayoutParams(llp);
			btn.setPadding(10, 5, 10, 5);
			
			btn.setOnClickListener(this.clickListener);
			btn.setId(1007);
			 
				
			if (this.editText==null) btn.setVisibility(View.GONE);
			ll_main.addView (btn);
			

			rl_main.getHeight();
	
			// Wrapped in a ScrollView so the tall form can scroll on short screens.
			ScrollView scroll_view = new ScrollView (this.activity);
			scroll_view.addView (rl_main); 
			this.contentView = (View)scroll_view;
		}

		
		
		// If opening throws, onDialogOpen is balanced here and dialogShowing stays false, so
		// show() can be called again.
		try { dialog = DialogHelper.showViewDialog (this.activity, this.contentView, null, null, null, null);
		dialog.setOnDismissListener(new ColorPickerDismissListener(this));
		// Keeps the system soft keyboard hidden when the dialog takes focus.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialogShowing = true;
		}
		
		catch( Throwable t ) { AppSettings.onDialogClosed(); } 
			
	}
	
	/**
	 * If an ItemDialog is open on top, only that one is closed and the picker stays marked as
	 * showing, so a later call is needed to finish.
	 */
	public final void dismiss () {

		layoutMode = -1;

		if (ItemDialog.activeDialog != null) ItemDialog.closeCurrent();
		/* Close dialog */
		else {
			
			contentView = null;

			if (focusOnDismiss && editText != null) { 
				editText.requestFocus();
				AppSettings.onDialogClosed();
			}

	
			// Clearing the guard lets show() open a dialog again. Clearing instance drops the
			// shared reference to this picker.
			dialogShowing = false;
			instance = null;
		}
		 
	}
	
	/**
	 * Portrait layout: a vertical button column (1009) on the right, this view (1002) filling the
	 * space to its left, a row (10000) below it with the preview and hex label, then the
	 * transparency label and bar, the selection button and the instruction text.
	 */
	private View buildPortraitLayout () {
		layoutMode = 0;
		RelativeLayout rl = new RelativeLayout(this.activity);
		if (ThemeUtils.isDefaultTheme())
			rl.setBackgroundResource(android.R.drawable.dialog_frame);
		else rl.setBackgroundColor(0xffffffff);
		rl.setPadding(20, 20, 20, 20);
		
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		final LinearLayout ll1 = new LinearLayout(this.activity);
		ll1.setId(1009);
		ll1.setOrientation( LinearLayout.VERTICAL );
		ll1.setBackgroundColor(0);
		rlp = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rlp.addRule (RelativeLayout.ALIGN_PARENT_RIGHT  );
		ll1.setLayoutParams(rlp);
		rl.addView(ll1);
		
		Button b = new Button(this.activity);
		b.setText(R.string.mm_close);
		ViewStyler.setIcon(b, new char[]{});
		b.setOnClickListener(this.clickListener);
		b.setId(1001);
		b.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams lll = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lll.setMargins(5, 10, 5, 5);
		b.setLayoutParams(lll);
		ll1.addView(b);

		b = new Button(this.activity);
		b.setText("");
		b.setOnClickListener(this.clickListener);
		b.setId(1008);
		
		b.setGravity(Gravity.CENTER);
		lll = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lll.setMargins(5, 10, 5, 5);
		b.setLayoutParams(lll);
		ll1.addView(b);

		rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		b = new Button(this.activity);
		b.setBackgroundResource(R.drawable.colors_table);
		b.setId(1016);
		b.setTextColor(0);
		b.setText("");
		b.setOnClickListener(this.clickListener);
		rlp.setMargins(5, 30, 5, 5);
		b.setLayoutParams(rlp);
		ll1.addView(b);

		// Give all buttons the width of the widest one
		ll1.measure(0, 0);
		// measure(0, 0) measures with UNSPECIFIED in both directions, so the column reports its
		// natural width, set by its widest child plus margins. Giving each Button that as its
		// minimum width widens the narrower ones to match.
		final int w = ll1.getMeasuredWidth();
		
		for( int i = 0; i<ll1.getChildCount(); i++ ) {
			if( ll1.getChildAt(i) instanceof Button ) {
				ll1.getChildAt(i).setMinimumWidth(w);
				}
		}
		
		
		rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlp.addRule(RelativeLayout.LEFT_OF, 1009);
		rlp.setMargins (10, 10, 5, 5);
		
		this.setLayoutParams (rlp);
		this.setId(1002);
		rl.addView (this);		
		
		final LinearLayout ll = new LinearLayout(this.activity);
		ll.setId(10000);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setBackgroundColor(0);
		rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlp.addRule(RelativeLayout.BELOW, 1002);
		rlp.addRule(RelativeLayout.LEFT_OF, 1009);
		ll.setLayoutParams(rlp);
		rl.addView(ll);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.previewView = new TextView(this.activity);
		this.previewView.setBackgroundResource(R.drawable.textview__frame_style);
		this.previewView.setId(1003); // Preview
		this.previewView.setTextColor(color);
		this.previewView.setTextSize(40);
		this.previewView.setLayoutParams(lp);
		this.previewView.setPadding(1, 1, 1, 15);
		
		this.previewView.setGravity(Gravity.CENTER_VERTICAL);
		this.previewView.setText("");
		ll.addView(this.previewView);
		
		lp = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 10, 5, 5);

		hexView = new TextView(this.activity);
		hexView.setId(1004); // Hex text view
		hexView.setOnClickListener(this.clickListener);
		hexView.setLayoutParams(lp); // WC
		hexView.setGravity( Gravity.CENTER_VERTICAL );
		hexView.setTextSize(30);
		this.updateDisplay ();
		ll.addView(hexView);
		
		rlp = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlp.addRule(RelativeLayout.BELOW, 10000  );
		rlp.setMargins (10, 0, 5, 0);
		
		TextView tv = new TextView(this.activity);
		tv.setText(this.activity.getString(R.string.transparency));
		tv.setId(1005); // trans label
		tv.setLayoutParams( rlp );
		rl.addView (tv);
		
		rlp = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlp.addRule(RelativeLayout.BELOW, 1005);
		rlp.setMargins(10, 1, 5, 5);
		
		this.alphaBar = new SeekBar(this.activity);
		this.alphaBar.setId(1006); // trans bar
		this.alphaBar.setMax(255);
		this.alphaBar.setProgress(alpha);
		this.alphaBar.setLayoutParams( rlp );
		this.alphaBar.setOnSeekBarChangeListener( this.seekListener ); 
		
		rl.addView( alphaBar );
		
		Button btn = null;
		int screenW = AppSettings.getScreenWidth ((Context) null); 
		// Same width rule as the landscape layout: at 400 or more the button is centered and
		// labelled below the transparency bar, otherwise it goes at the right under close with no
		// text.
		if (screenW >= 400) {
			rlp = new RelativeLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rlp.addRule(RelativeLayout.BELOW, 1006);
			rlp.setMargins(10, 10, 5, 5);
			btn = new Button(this.activity);
			
			
		}
		else {
			rlp = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rlp.addRule(RelativeLayout.BELOW, 1001);
			rlp.setMargins(5, 10, 5, 5);
			btn = new Button(this.activity);
		}

		
		
		btn.setText(this.activity.getString(R.string.selection));
		btn.setLayoutParams(rlp);
		
		btn.setOnClickListener(this.clickListener);
		btn.setId(1007);
		if (screenW < 400) btn.setText("");
			
		if (this.editText==null) btn.setVisibility(View.GONE);
		rl.addView (btn);
		
		rlp = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rlp.addRule (RelativeLayout.ALIGN_PARENT_LEFT);
		// The instruction text follows the selection button on wide screens and the transparency
		// bar otherwise, matching where the button was placed.
		if (screenW >= 400)
		rlp.addRule(RelativeLayout.BELOW, 1007);
		else rlp.addRule(RelativeLayout.BELOW, 1006);
		rlp.setMargins (10, 10, 5, 5);
		TextView instruction = new TextView(this.activity);
		instruction.setText(this.activity.getString (R.string.sc_inf_port));
		instruction.setLayoutParams(rlp);
		instruction.setOnClickListener(this.clickListener);
		instruction.setTextSize(12);
		instruction.setId(1008);
		rl.addView (instruction);
		return (View)rl;
	}
	
	public final void setChannelFromBar (SeekBar seekBar) {
		// The bar's id selects the channel (1006 alpha, 1010 red, 1011 green, 1012 blue). Any
		// other id leaves the channels alone, but color is still rebuilt from them below.
		switch (seekBar.getId()) {
			case 1006:
				alpha = seekBar.getProgress();
			break;
			
			case 1010:
				red = seekBar.getProgress();
			break;
			
			case 1011:
				green = seekBar.getProgress();
			break;
			
			case 1012:
				blue = seekBar.getProgress();
			break;
		}
		
		// Packs the four channels as ARGB. Each channel is within 0..255, so the shifted parts
		// never overlap. For example alpha 255, red 18, green 52, blue 86 gives 0xFF123456, which
		// is negative as an int.
		color = alpha<<24;
		color += red<<16;
		color += green<<8;
		color = color | blue;
		updateDisplay ();
	}
	
	/**
	 * Always produces eight lowercase hex characters, two per channel. For example alpha 255, red
	 * 0, green 128, blue 10 gives "ff00800a".
	 */
	private static String buildHexString () {
		String str = "";
		if (alpha < hexRadix) str += "0";
		str += Integer.toHexString(alpha);
		if (red < hexRadix) str += "0";
		str += Integer.toHexString(red);
		if (green < hexRadix) str += "0";
		str += Integer.toHexString(green);
		if (blue < hexRadix) str += "0";
		str += Integer.toHexString(blue);
		return str;
	}
	
	
	/** Update Hex Number  */
	public final void updateDisplay () {
		final String hex_string = buildHexString ();
		if (layoutMode == 2) {
			if (hexEditText != null) {
				
				hexEditText.setText(hex_string);
				// Moves the cursor to the end so further typing continues after the digits just
				// written.
				int len = hexEditText.getText().length (); 
				hexEditText.setSelection(len);
			}
		}
		else if (hexView != null)hexView.setText("" + hex_string);
		
		if (previewView != null) previewView.setTextColor (color);
	}
	
	public static void parseColor (String hexString) {
		// Null, empty or blank input leaves the current color unchanged.
		if (hexString == null) return;
		hexString = hexString.trim();
		if (hexString.length()<=0) return;
		
		String arg = "";
		if (hexString.startsWith("")) hexString = hexString.substring(2, hexString.length());
			else if (hexString.startsWith("#")) hexString = hexString.substring(1, hexString.length());
		// Anything longer than eight digits is cut to its first eight.
		if (hexString.length()>8) hexString = hexString.substring(0, 8);
		// Each input length is expanded to eight digits in AARRGGBB order. Up to two digits become
		// opaque red: "12" becomes "ff120000". Six digits gain an "ff" alpha prefix. Lengths 5, 7
		// and 8 go through AppSettings.pad to eight characters.
		switch(hexString.length()) {
			
			case 0:
			case 1:
			case 2:
				arg = "ff" + hexString + AppSettings.repeat(6 - hexString.length(), "0") ;
			break;
			
			case 3:
				String string = "";
				String hexString_ = "";
				// Expand each digit to two, e.g. "abc" -> "aabbcc"
				for( int i = 0; i<hexString.length(); i++ ) {
					hexString_ = "" + hexString.charAt (i);
					hexString_ = hexString_ + hexString_;
					string = "";
					try { string =(Integer.toHexString(AppSettings.parseInt(hexString_, 16))); } catch( Throwable t) {};
					string = AppSettings.pad(string, 2, "0", true);
					arg = arg + string;
				}
				arg = AppSettings.pad("ff" + arg, 8, "0", false);
			break;
			
			// Four digits are read as alpha plus RGB with each digit doubled, so "8abc" becomes
			// "88aabbcc".
			case 4:
				hexString_ = "";
				string = "";
				for( int i = 0; i<hexString.length(); i++ ) {
					hexString_ = "" + hexString.charAt (i);
					hexString_ = hexString_ + hexString_;
					string = "";
					try { string =(Integer.toHexString(AppSettings.parseInt(hexString_, 16))); } catch( Throwable t) {};
					string = AppSettings.pad(string, 2, "0", true);
					arg = arg + string;
				}
				arg = AppSettings.pad(arg, 8, "0", false);
			break;
			
			case 6:
				arg = "ff" + hexString;
			break;
				
			default:	
				arg = AppSettings.pad(hexString, 8, "0", false);
		}
		int color = Color.BLACK;
		// An expansion that still fails to parse leaves the result as opaque black.
		try { color = AppSettings.parseInt (arg, 16); } catch( Throwable t ) {};
		
		// Only the static color and channels change here. Views show the new value after
		// updateDisplay and syncBars are called.
		ColorPicker.color = color;
		setChannels (color);
	}
	
	public static void setChannels (int color) {
		// The unsigned shift keeps alpha in 0..255 even when the top bit makes color negative. The
		// other channels shift first and then mask, since >> binds tighter than &. For example
		// 0x80FF0000 gives alpha 128, red 255, green 0, blue 0.
		alpha = color >>> 24;
		red = color >> 16 & 0xff;
		green = color >> 8 & 0xff;
		blue = color & 0xff;
	}

	/**
	 * Pushes the channel fields into whichever bars the current layout created. Null bars are
	 * skipped, so this is harmless for layouts without RGB bars.
	 */
	public final void syncBars() {
		if (alphaBar != null) alphaBar.setProgress(alpha);
		if (redBar != null) redBar.setProgress(red);
		if (greenBar != null) greenBar.setProgress(green);
		if (blueBar != null)blueBar.setProgress(blue);
		
	}

	public final void setCallback(EditTextConsumer callback) {
		
		this.callback = callback;
	}
}
