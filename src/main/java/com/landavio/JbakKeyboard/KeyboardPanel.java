/*
 * Builds and manages the keyboard's floating panels: a small popup listing a key's extra
 * characters, and a full panel of buttons built from a parameter string plus fixed editing
 * controls. showMiniPopup makes one TextView per code point of the key's popupCharacters, wraps
 * them into rows by screen width and places a PopupWindow above the key, clamped to the screen. It
 * records that offset so getCharAt can match touch coordinates to the popup's cells. showFullPopup
 * parses the string into arguments, builds rows of buttons, titles, gaps and divider lines, stores
 * each button's action in AppSettings.st_data under its view id, and shows the result in the
 * shared dialog. Static fields hold the active window, dialog, root view and showing flag across
 * instances, and dismissPopups closes the first live one of them and resets the flag.
 */
package com.landavio.JbakKeyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.Keyboard;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.regex.Pattern;
import com.landavio.ctrl.ViewStyler;

public final class KeyboardPanel
{
	/**
	 * Set to null each time the full panel is shown.
	 */
	public static 	String pendingText= null;
    /**
     * The mini popup, assigned by showMiniPopup and nulled by dismissPopups, which checks it
     * before the dialog.
     */
    static		PopupWindow popupWindow= null;
	public static	Context context= null;
	/**
	 * Root view of whichever panel was built last; both show methods overwrite it, and the
	 * window-manager branch of dismissPopups removes it.
	 */
	static	RelativeLayout	popupRoot=null;
	/**
	 * Значение текущей кнопки
	 */
	public	static	KeyAction	current_word=new KeyAction();
	/**
	 * Показано ли сейчас окно
	 */
	public	static	boolean		popup_showed=false;
	/**
	 * Выравнивать ли содержимое полного окна вправо
	 */
	public	static	boolean		align_right= false;
	
	/**
	 * Dialog hosting the full panel; the constructor and showFullPopup dismiss any previous one
	 * before replacing it, so at most one is held here.
	 */
	public static com.landavio.Dialog.AlertDialogBuilder dialog= null;
	/**
	 * Set by the constructor to the newest panel and cleared by dismissPopups.
	 */
	static	KeyboardPanel instance=null;
	/**
	 * Минимальная ширина кнопки
	 */
	int minWidth= 30;
	/**
	 *высота клавиатуры
	 */
	int keyboardHeight= -1;
	/**
	 * Position of the mini popup relative to the panel origin, stored after showing so getCharAt
	 * can map touch points to its cells.
	 */
	int popupX=0;
	int popupY=0;
	LinearLayout buttonsLayout= null;
	/**
	 * Vertical container of mini popup rows; getCharAt expects its children to be rows of
	 * TextViews and skips any that are not.
	 */
	LinearLayout rowsContainer=null;
	
	WindowManager windowManager=null;
	
	/**
	 * Pixels taken off the mini popup's Y above the key, and off the full panel's height when an
	 * explicit height is passed.
	 */
	final int margin=20;
	final int smallGap= 5;
	/**
	 * Pixel gap used for cell margins, row spacing and the slack reserved when wrapping mini rows.
	 */
	int padding=10;
	/**
	 * состояние кнопки блокировки
	 */
	boolean toggled=false;
	TextView closeButton=null;
	TextView toStartButton=null;
	TextView backButton=null;
	TextView undoButton=null;
	TextView blockButton=null;
	TextView leftButton=null;
	TextView rightButton=null;
	TextView spaceButton=null;
	TextView enterButton=null;
	
	ScrollView scrollView=null;
	
	/**
	 * Cleared by the constructor; when set, the full panel dialog is anchored to this view.
	 */
	View anchorView=null;
    
    /** Current main font from settings (pMainFont). Null = use system default. */
    Typeface mainTypeface = null;
	Runnable pendingAction= null;
	/**
	 * One long-press handler and one touch handler are shared by the back, arrow, space and undo
	 * buttons, all tied to this panel.
	 */
	View.OnLongClickListener longClickListener=new ToolbarLongClickListener(this);
	View.OnTouchListener touchListener=new TouchCancelListener(this);
    TextView currentKeyView=null;

	/**
	 * Stores the context in the static field, closes any full-panel dialog left by an earlier
	 * panel and makes this the current instance.
	 */
	public KeyboardPanel(Context c)
	{
		context=c;
		anchorView=null;
		if (dialog!= null)
		{
			dialog.dismiss();
			dialog= null;
		}
	    windowManager=null;
	    instance=this;
	}
	/**
	 * Resets the overlay that the overlay manager keeps for the application context.
	 */
	public static void resetOverlay()
    {
		OverlayManager.get(AppSettings.getContext()).reset(1);
    }
	/**
	 * Показывает мини-окно с символами popupCharacters клавиши
	 * @param k - клавиша
	 * @return true, если окно показано
	 */
	@SuppressWarnings("deprecation")
	final boolean showMiniPopup(final Keyboard.Key k)
	{
		// The flag is cleared on entry and set again only after the window is shown at the end, so
		// every early return leaves it false.
		popup_showed=false;
		
		// With mini popups off in settings nothing is built and false is returned.
		if(!AppSettings.miniPopupEnabled)
				return false;
			
			if(popup_showed)
			{
				return false;
				
			}
			
			// Inflates through the service's inflater, so ServiceJbKbd.instance must be set when
			// this runs.
			LayoutInflater inflater = (ServiceJbKbd.instance).getLayoutInflater();
	
			View mLayout=inflater.inflate(R.layout.popup_kbd_mini_static, null);
					
			popupRoot=(RelativeLayout)mLayout.findViewById(R.id.pk_mini_static);
			popupRoot.setBackgroundResource(android.R.drawable.dialog_frame);
					
			rowsContainer=(LinearLayout) mLayout.findViewById(R.id.pk_mini_llleft);
					
			
			TextView closeBtn=(TextView)mLayout.findViewById(R.id.pk_mini_close);
					closeBtn.setBackgroundColor(0);
					closeBtn.setTextColor(Color.RED);
					ViewStyler.setIcon(closeBtn, new char[]{});
					closeBtn.setOnClickListener(new CloseOnClickListener(this));
					closeBtn.measure(0, 0);
					// Measured with unspecified constraints; the width gets one padding and the
					// height two, and these feed the row-wrap test and the container's minimum
					// height.
					int closeBtnWidth=closeBtn.getMeasuredWidth()+padding;
					int closeBtnHeight=closeBtn.getMeasuredHeight()+padding*2;
					LinearLayout.LayoutParams closeBtnLayoutParams=null;
					// miniKeySize picks a fixed pixel size, the pressed key's own size for 3, or
					// wrap-content for any other value. Despite the name, this one params object
					// is applied to every character view below, not to the close button.
					switch (AppSettings.miniKeySize) {
					case 1:
						closeBtnLayoutParams = new LinearLayout.LayoutParams(50,50);
						break;
					case 2:
						closeBtnLayoutParams = new LinearLayout.LayoutParams(64,64);
						break;
					case 3:
						closeBtnLayoutParams = new LinearLayout.LayoutParams(k.width,k.height);
						break;
					case 4:
						closeBtnLayoutParams = new LinearLayout.LayoutParams(75,50);
						break;
					default:
						closeBtnLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
						break;
					}
					// Margins of padding on every side add 20 pixels to each cell's width and
					// height.
					closeBtnLayoutParams.setMargins(padding, padding, padding, padding);
					int btnt=0;
					// miniTextSize 1, 2 or 3 maps to 15, 20 or 25; any other value leaves btnt at
					// 0 and the default text size is kept.
					switch (AppSettings.miniTextSize) {
					case 1:
						btnt=15;
						break;
					case 2:
						btnt=20;
						break;
					case 3:
						btnt=25;
						break;
					}
					
					// Refreshes mainTypeface from settings before the character views are created.
					loadMainFont();
					// Layout width is the longer screen side in landscape and the shorter
					// otherwise: a 1080 by 2340 screen gives 2340 in landscape and 1080 in
					// portrait.
					int kbdWidth =AppSettings.isLandscape(mLayout.getContext())?Math.max(App.screenHeight, App.screenWidth):Math.min(App.screenHeight, App.screenWidth);
					LinearLayout rigth_lay=new LinearLayout(context);
					rigth_lay.setOrientation(LinearLayout.HORIZONTAL);
					// Each row has a right padding of 30, matching the 30 added in the wrap test
					// and in the popup width.
					rigth_lay.setPadding(0, 0, 30, 0);
					int btnh=0;
					int btnwt=0;
					// With no popupCharacters no cells are made, and the popup holds only its
					// frame and close button.
					if(k.popupCharacters!=null)
					{
					String textButton=k.popupCharacters.toString();
					// i advances by the UTF-16 length of each code point, so a surrogate pair
					// becomes one cell of two chars rather than two halves.
					for(int i=0;i<textButton.length();)
					{
						TextView textView=new TextView(context);
						textView.setGravity(Gravity.CENTER);
						textView.setMaxLines(1);
						textView.setBackgroundColor(Color.WHITE);
						textView.setTextColor(Color.BLACK);
						if (mainTypeface != null)
                            textView.setTypeface(mainTypeface);
						int codePoint=textButton.codePointAt(i);
						String s=new String(Character.toChars(codePoint));
						textView.setText(String.valueOf(s));
						
						int k_len=s.length();	
						if(btnt!=0)
							textView.setTextSize(btnt);
						textView.setMinimumWidth(30);
						textView.setOnTouchListener(new TouchResetListener(this));
						textView.setTransformationMethod(null);
						textView.setOnClickListener(new KeySendListener(this));
						textView.setLayoutParams(closeBtnLayoutParams);
						
						textView.measure(0,0);
						// The height is taken from the first cell only, while the width is
						// overwritten by each cell, so btnwt ends as the last cell's width.
						if(btnh<=0)
						btnh=textView.getMeasuredHeight();
						btnwt=textView.getMeasuredWidth();
						
						// Wrap test: the row width plus the new cell, close button, four paddings
						// and 30 must not exceed kbdWidth less one more cell. With kbdWidth 1080,
						// cell 60 and close 70, a row keeps growing while its width is at most
						// 820.
						rigth_lay.measure(0,0);
						// строка переполнена - начинаем новую
						if(rigth_lay.getMeasuredWidth()+btnwt+closeBtnWidth+padding*4+30>kbdWidth-btnwt)
						{
							
							// The full row is committed and a fresh row with the same padding
							// receives the new cell.
							rowsContainer.addView(rigth_lay);
							rigth_lay=new LinearLayout(context);
							rigth_lay.setOrientation(LinearLayout.HORIZONTAL);
							rigth_lay.setPadding(0, 0, 30, 0);
						}
						rigth_lay.addView(textView);
						i+=k_len;	
					}
					}	
						// The last row is added only if it holds cells, with four paddings of
						// extra minimum width.
						if(rigth_lay.getChildCount()>0)
						{
							rigth_lay.measure(0, 0);
							rigth_lay.setMinimumWidth(rigth_lay.getMeasuredWidth()+padding*4);
						rowsContainer.addView(rigth_lay);						
						}
    		// mode_clear stays 0 without a service instance; the status view height is taken only
    		// in view modes 2 and 3.
    		int status_h=0;
    		int mode_clear=0;
    		if(ServiceJbKbd.instance!=null)
    		{
    			mode_clear=ServiceJbKbd.instance.viewMode;
    			if(ServiceJbKbd.instance.viewMode==3 || ServiceJbKbd.instance.viewMode==2)
    				status_h=ServiceJbKbd.instance.statusView.getHeight();
    		}
			
			// A value other than -1 here lets getCharAt hit-test; showFullPopup puts -1 back.
			keyboardHeight=AppSettings.getKeyboardView().getHeight()-status_h;

			rowsContainer.setMinimumHeight(closeBtnHeight);
			rowsContainer.measure( 0,0);
			int popup_row_h=rowsContainer.getMeasuredHeight();
			// Popup width adds the 30-pixel row padding and the close button width to the measured
			// rows.
			int popup_row_w=rowsContainer.getMeasuredWidth()+30+closeBtnWidth;
			int pointX=0;
			
			
			int pointY=0;
			
			// With the settings activity open, Y counts from the screen bottom: screen height less
			// the key's distance from the view's bottom, less 20 and the popup height.
			if(SetKbdActivity.instance!=null)
			{
				View kbv= AppSettings.getKeyboardView();
				if(kbv!=null && kbv instanceof JbKbdView)
				{
					int bottom=kbv.getHeight();
					pointY=App.screenHeight- (bottom -k.y)-20-popup_row_h;
				}
			}
			else
			{
				// Otherwise Y is the key's vertical center less margin and the popup height: key y
				// 100, height 80, popup 120 gives 0. Mode 0 takes a further half key (-40 here),
				// and modes other than 0 and 1 take the status height.
				pointY=k.y+k.height/2-margin-popup_row_h;
				if(mode_clear==0)
					{
					pointY-=k.height/2;
					}
				else if(mode_clear!=1)
				{
					pointY-=status_h;
				}

			}

			// Centers the popup on the key, then clamps it: key x 1000, width 80, popup 300 on a
			// 1080 width gives 890, pulled back to 780. A result below padding is raised to
			// padding, and that check comes last, so it wins when the popup is wider than the
			// screen.
			pointX=k.x-popup_row_w/2+k.width/2;
			
			
			if(pointX+popup_row_w>=kbdWidth)
				pointX=kbdWidth-popup_row_w;
			if(pointX<padding)
				pointX=padding;
			
            popupWindow = new PopupWindow(popupRoot,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setTouchable(true);
            // Not focusable, so the editor keeps input focus while the popup is up; with clipping
            // off the popup may extend past the screen edges.
            popupWindow.setFocusable(false);
            popupWindow.setClippingEnabled(false);
            popupWindow.setOnDismissListener(new DismissHideListener(this));
            // The window size adds three cell widths and one cell height of slack to the measured
            // rows.
            popupWindow.setWidth(rowsContainer.getMeasuredWidth()+btnwt*3);
            popupWindow.setHeight(popup_row_h+btnh);
            
            // Shown over the keyboard view with the panel offset added; the stored popupX and
            // popupY leave that offset out.
            popupWindow.showAtLocation(AppSettings.getKeyboardView(), Gravity.NO_GRAVITY, AppSettings.getPanelX()+pointX, AppSettings.getPanelY()+pointY);
            popupX=pointX;
            popupY=pointY;
            popup_showed=true;

			return true;
	}
	/**
	 * Показывает полное окно с кнопками, построенными по строке m
	 * @param m - строка с параметрами кнопок
	 * @param height - высота окна, если больше 0
	 * @param vendor
	 * @param isSettings - скрыть кнопки редактирования
	 * @return true, если окно показано
	 */
	@SuppressWarnings("deprecation")
	final boolean showFullPopup(String m,int height,boolean vendor,boolean isSettings)
	{
		// Marking keyboardHeight -1 turns off mini-popup hit-testing in getCharAt, and the action
		// table is emptied before the buttons below refill it.
		keyboardHeight=-1;
		if(AppSettings.st_data.size()>0)
			AppSettings.st_data.clear();
		
		if(m==null)
		{
			m="";
		}
		else if(!m.toLowerCase().startsWith(""))
		{
			m=new StringBuilder().append("").append(m).toString();
		}
		// param stays null unless a prefix branch cuts a fixed 3 or 2 leading characters, trims
		// the rest and splits it with KeyAction.parseArgs; with param null only the fixed buttons
		// appear.
		String param[]=null;
		if(m.toLowerCase().startsWith(""))
		{
			String par=m.substring(3,m.length()).trim();
		    param=KeyAction.parseArgs(par);
		}
		else if(m!=null && m.length()>=2 && m.toLowerCase().startsWith(""))
		{
			String par=m.substring(2,m.length()).trim();
			param=KeyAction.parseArgs(par);
		}
		
        View v=null;
        
        // popupOnLeft picks one of two layouts; both must define every view id looked up below.
        if(!AppSettings.popupOnLeft)
        	v = ServiceJbKbd.instance.getLayoutInflater().inflate(R.layout.popup_kbd_full_right, null);
        else
        	v = ServiceJbKbd.instance.getLayoutInflater().inflate(R.layout.popup_kbd_full_left, null);
        
        if(v==null)
			return false;
        
        if(dialog!= null)
		{
			dialog.dismiss();
			dialog= null;
		}		
		popupRoot=(RelativeLayout)v.findViewById(R.id.popup2main);
		buttonsLayout=(LinearLayout) v.findViewById(R.id.buttons_official);
		final LinearLayout rowmain=(LinearLayout)v.findViewById(R.id.pc2_llrow);
		scrollView=(ScrollView)v.findViewById(R.id.pc2_scroll);
		// align_right pushes the scroll view and the rows to the right; the row gravity changes
		// only if updating the scroll view's params did not throw.
		if(align_right)
		{
			boolean res=false;
			try
			{
				if(scrollView!=null)
				{
					FrameLayout.LayoutParams lp=(FrameLayout.LayoutParams)scrollView.getLayoutParams();
					lp.gravity=Gravity.RIGHT;
					scrollView.setLayoutParams(lp);
				}
				res=true;
			}
			catch(Throwable e){}
			
			if(res &&  rowmain!=null)
				rowmain.setGravity(Gravity.RIGHT);
		}
		v.setBackgroundColor(AppSettings.popupWindowBackColor);
		
		// 2592000000 мс - 30 дней
		if(com.landavio.ctrl.DeviceInfo.getFirstInstallTime(context)< AppSettings.getInfoTime()+2592000000L)
			v.findViewById(R.id.pc2_info).setVisibility(View.GONE);
        // Rows are stacked with a bottom gap of padding, and buttons within a row get a right
        // margin of padding.
        LinearLayout.LayoutParams allrow=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        allrow.bottomMargin=padding;
        
        LinearLayout.LayoutParams rightparam=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        rightparam.gravity=Gravity.LEFT;
        
        rightparam.rightMargin=padding;
        final RelativeLayout.LayoutParams rowLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        // API 26 and later require TYPE_APPLICATION_OVERLAY for overlay windows; earlier releases
        // use TYPE_SYSTEM_ALERT.
        if(AppSettings.getSdkVersion()>=26)
        {
        	p.type=WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        else
        	p.type=WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // The cast requires the keyboard view to hold a JbKbdKeyboard.
        final JbKbdKeyboard kbd=(JbKbdKeyboard)AppSettings.getKeyboardView().getKeyboard();
        int wend=App.screenHeight;
        int whe=App.screenWidth;
        // A positive height sets the window's top and height from it; otherwise both come from the
        // keyboard less the status view.
        if(height>0)
        {
        	p.y=wend-height;
        	p.height=height-margin;
        }
        else
        {
        	p.y=wend-kbd.getHeight();
        	p.height=kbd.getHeight()-ServiceJbKbd.instance.statusView.getHeight();
        }
        p.x=0;
        // The width, screen width less 5, also sets rowWidth for wrapping below.
        p.width=whe-5;
        
        p.format=PixelFormat.TRANSLUCENT;
        p.flags= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|
        		WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN|
        		WindowManager.LayoutParams.FLAG_FULLSCREEN|
        		WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR|
        		WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        p.dimAmount=0.2f;

        this.closeButton=(TextView)v.findViewById(R.id.pc2close);
        closeButton.setTextSize(AppSettings.popupButtonOffSize);
        closeButton.setBackgroundColor(AppSettings.popupButtonOffBackColor);
        closeButton.setTextColor(AppSettings.popupButtonOffTextColor);
        closeButton.setOnClickListener(new HideOnClickListener(this));
       
        this.toStartButton=(TextView)v.findViewById(R.id.pc2tostart);
        toStartButton.setTextSize(AppSettings.popupButtonOffSize);
        toStartButton.setBackgroundColor(AppSettings.popupButtonOffBackColor);
        toStartButton.setTextColor(AppSettings.popupButtonOffTextColor);
        ViewStyler.setIcon(toStartButton, new char[]{});
        toStartButton.setOnClickListener(new ScrollTopClickListener(this));
        
        // toStartButton is reused for the to-end and settings buttons, so after these blocks it
        // refers to the settings button, and that one is what gets measured and sized below.
        toStartButton=(TextView)v.findViewById(R.id.pc2toend);
        toStartButton.setTextSize(AppSettings.popupButtonOffSize);
        toStartButton.setBackgroundColor(AppSettings.popupButtonOffBackColor);
        toStartButton.setTextColor(AppSettings.popupButtonOffTextColor);
        ViewStyler.setIcon(toStartButton, new char[]{});
        toStartButton.setOnClickListener(new ScrollBottomClickListener(this));
        
        toStartButton=(TextView)v.findViewById(R.id.pc2setting);
        toStartButton.setTextSize(AppSettings.popupButtonOffSize);
        toStartButton.setBackgroundColor(AppSettings.popupButtonOffBackColor);
        toStartButton.setTextColor(AppSettings.popupButtonOffTextColor);
        ViewStyler.setIcon(toStartButton, new char[]{});
        toStartButton.setOnClickListener(new OpenSettingsClickListener(this, isSettings));
        
        blockButton=(TextView)v.findViewById(R.id.pc2block);
        blockButton.setTextSize(AppSettings.popupButtonOffSize);
        blockButton.setBackgroundColor(AppSettings.popupButtonOffBackColor);
        blockButton.setTextColor(AppSettings.popupButtonOffTextColor);
        blockButton.setTypeface(ViewStyler.typeface);
    	blockButton.setText(AppSettings.getStateLabel(false));
        // toggled starts false and turns true when the fixed-window setting or vendor is set, with
        // the label following the state.
        toggled=false;
        
        if(AppSettings.popupFixWindow|vendor)
        {
        	toggled=true;
        	blockButton.setText(AppSettings.getStateLabel(true));
        }
        blockButton.setOnClickListener(new ToggleClickListener(this));
        
        backButton=(TextView)v.findViewById(R.id.pc2back);
        backButton.setTextSize(AppSettings.popupButtonOffSize);
        backButton.setBackgroundColor(AppSettings.popupButtonOffBackColor);
        backButton.setTextColor(AppSettings.popupButtonOffTextColor);
        ViewStyler.setIcon(backButton, new char[]{});
        backButton.setOnClickListener(new BackKeyClickListener(this));
        backButton.setOnLongClickListener(longClickListener);
        backButton.setOnTouchListener(touchListener);
        leftButton=(TextView)v.findViewById(R.id.pc2left);
        leftButton.setTextSize(AppSettings.popupButtonOffSize);
        leftButton.setBackgroundColor(AppSettings.popupButtonOffBackColor);
        leftButton.setTextColor(AppSettings.popupButtonOffTextColor);
        leftButton.setText("");
        leftButton.setOnClickListener(new LeftKeyClickListener(this));
        leftButton.setOnLongClickListener(longClickListener);
        leftButton.setOnTouchListener(touchListener);
        rightButton=(TextView)v.findViewById(R.id.pc2right);
        rightButton.setTextSize(AppSettings.popupButtonOffSize);
        rightButton.setBackgroundColor(AppSettings.popupButtonOffBackColor);
        rightButton.setTextColor(AppSettings.popupButtonOffTextColor);
        rightButton.setText("");
        rightButton.setOnClickListener(new RightKeyClickListener(this));
        rightButton.setOnLongClickListener(longClickListener);
        rightButton.setOnTouchListener(touchListener);
        spaceButton=(TextView)v.findViewById(R.id.pc2space);
        spaceButton.setTextSize(AppSettings.popupButtonOffSize-2);
        spaceButton.setBackgroundColor(AppSettings.popupButtonOffBackColor);
        spaceButton.setTextColor(AppSettings.popupButtonOffTextColor);
        ViewStyler.setIcon(spaceButton, new char[]{});
        spaceButton.setOnClickListener(new SpaceKeyClickListener(this));
        spaceButton.setOnLongClickListener(longClickListener);
        spaceButton.setOnTouchListener(touchListener);
        enterButton=(TextView)v.findViewById(R.id.pc2enter);
        enterButton.setTextSize(AppSettings.popupButtonOffSize);
        enterButton.setBackgroundColor(AppSettings.popupButtonOffBackColor);
        enterButton.setTextColor(AppSettings.popupButtonOffTextColor);
        ViewStyler.setIcon(enterButton, new char[]{});
        enterButton.setOnClickListener(new EnterKeyClickListener(this));
        
        undoButton=(TextView)v.findViewById(R.id.pc2undo);
        undoButton.setTextSize(AppSettings.popupButtonOffSize);
        undoButton.setBackgroundColor(AppSettings.popupButtonOffBackColor);
        undoButton.setTextColor(AppSettings.popupButtonOffTextColor);
        LinearLayout.LayoutParams undoParams=(LinearLayout.LayoutParams)undoButton.getLayoutParams();
        // A fixed 50-pixel bottom margin separates undo from the buttons below it.
        undoParams.bottomMargin=50;
        undoButton.setLayoutParams(undoParams);
        ViewStyler.setIcon(undoButton, new char[]{});
        
        undoButton.setOnClickListener(new UndoKeyClickListener(this));
        undoButton.setOnLongClickListener(longClickListener);
        undoButton.setOnTouchListener(touchListener);
        // minw becomes the widest of minWidth and the measured fixed buttons, undo excluded, and
        // each of those buttons then gets it as minimum width so the column lines up.
        int minw=minWidth;
        closeButton.measure(0, 0);
        if(minw<closeButton.getMeasuredWidth())
        	minw=closeButton.getMeasuredWidth();
        toStartButton.measure(0, 0);
        if(minw<toStartButton.getMeasuredWidth())
        	minw=toStartButton.getMeasuredWidth();
        backButton.measure(0, 0);
        if(minw<backButton.getMeasuredWidth())
        	minw=backButton.getMeasuredWidth();
        blockButton.measure(0, 0);
        if(minw<blockButton.getMeasuredWidth())
        	minw=blockButton.getMeasuredWidth();
        leftButton.measure(0, 0);
        if(minw<leftButton.getMeasuredWidth())
         	minw=leftButton.getMeasuredWidth();
        rightButton.measure(0, 0);
        if(minw<rightButton.getMeasuredWidth())
            minw=rightButton.getMeasuredWidth();
        spaceButton.measure(0, 0);
        if(minw<spaceButton.getMeasuredWidth())
            minw=spaceButton.getMeasuredWidth();
        enterButton.measure(0, 0);
        if(minw<enterButton.getMeasuredWidth())
            minw=enterButton.getMeasuredWidth();
        closeButton.setMinWidth(minw);
        toStartButton.setMinWidth(minw);
        backButton.setMinWidth(minw);
        blockButton.setMinWidth(minw);
        leftButton.setMinWidth(minw);
        rightButton.setMinWidth(minw);
        spaceButton.setMinWidth(minw);
        enterButton.setMinWidth(minw);
        // The settings variant keeps only close, the scroll and settings buttons by hiding all the
        // editing keys.
        if(isSettings)
        {
        	backButton.setVisibility(View.GONE);
        	undoButton.setVisibility(View.GONE);
        	blockButton.setVisibility(View.GONE);
        	leftButton.setVisibility(View.GONE);
        	rightButton.setVisibility(View.GONE);
        	spaceButton.setVisibility(View.GONE);
        	enterButton.setVisibility(View.GONE);
        }
        // Space left for custom buttons: window width less two paddings and the button column,
        // e.g. 1075 - 20 - 120 = 935 with minw 120.
        int rowWidth=p.width-padding-padding-minw;
        int maxh=0;
        // Every created view gets the next id from 1 upward; a button's action is stored in
        // st_data under that id and KeyAction.findById looks it up by it.
        int nextId=1;
        loadMainFont();
        LinearLayout row=new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        if(param!=null)
        {
        	for(int i=0;i<param.length;i++)
        	{
        		// A blank argument becomes a gap: two spaces drawn in the background color.
        		if(param[i].trim().length()==0)
        		{
        			// пустой элемент - отступ
        			currentKeyView=new TextView(context);
        			currentKeyView.setBackgroundColor(AppSettings.popupWindowBackColor);
        			currentKeyView.setTextColor(AppSettings.popupWindowBackColor);
        			currentKeyView.setText("  ");
        			currentKeyView.setId(nextId);
        			nextId++;
        			currentKeyView.measure(0, 0);
        			row.addView(currentKeyView, rightparam);
        		}
        		else if(param[i].trim().compareToIgnoreCase("")==0)
        		{
        			// разделитель
        			currentKeyView=new TextView(context);
        			// Divider: the current row is committed, then a 2-pixel line starts at
        			// rowWidth and is widened to the measured width of all rows so far, and goes
        			// into its own row after an empty spacer. It takes two ids and keeps the
        			// second.
        			currentKeyView.setBackgroundColor(AppSettings.popupButtonTextColor);
        			currentKeyView.setLayoutParams(new LinearLayout.LayoutParams(rowWidth, 2));
        			currentKeyView.setPadding(30, 10, 30, 10);
        			currentKeyView.setId(nextId);
        			nextId++;
        			rowmain.addView(row, allrow);
        			LinearLayout spacer=new LinearLayout(context);
        			spacer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        			rowmain.measure(0, 0);
        			currentKeyView.setMinimumWidth(rowmain.getMeasuredWidth());
        			currentKeyView.setId(nextId);
        			nextId++;
        			currentKeyView.measure(0, 0);
        			rowmain.addView(spacer, allrow);
        			LinearLayout lineRow=new LinearLayout(context);
        			lineRow.setOrientation(LinearLayout.HORIZONTAL);
        			lineRow.addView(currentKeyView);
        			rowmain.addView(lineRow, allrow);
        			row=new LinearLayout(context);
        			row.setOrientation(LinearLayout.HORIZONTAL);
        		}
        		else if(param[i].trim().compareToIgnoreCase("")==0)
        		{
        			// перевод строки
        			rowmain.addView(row, allrow);
        			row=new LinearLayout(context);
        			row.setOrientation(LinearLayout.HORIZONTAL);
        		}
        		else
        		{
        			// Title: the current row is committed and the title gets its own centered row,
        			// then a fresh row follows and the loop skips the button code.
        			if(param[i].trim().startsWith(""))
        			{
        				// заголовок
        				rowmain.addView(row, allrow);
        				LinearLayout titleRow=new LinearLayout(context);
        				titleRow.setOrientation(LinearLayout.HORIZONTAL);
        				int titleWidth=600;
        				try
        				{
        					// Title width is the screen width less 200 when over 600, or 600 if
        					// the lookup throws: 1080 gives 880 and 500 stays 500.
        					titleWidth=AppSettings.getScreenWidth(context);
        					if(titleWidth>600)
        						titleWidth-=200;
        				}
        				catch(Throwable e){}
        				currentKeyView=new TextView(context);
        				currentKeyView.setLayoutParams(new LinearLayout.LayoutParams(titleWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        				currentKeyView.setGravity(Gravity.CENTER_HORIZONTAL);
        				currentKeyView.setBackgroundColor(AppSettings.popupWindowBackColor);
        				currentKeyView.setTextColor(AppSettings.popupButtonTextColor);
        				currentKeyView.setTypeface(ViewStyler.typeface);
        				currentKeyView.setTextSize(16.0f);
        				// After a marker is removed and the first four characters are dropped, the
        				// parts split by underscores are joined with a trailing space each, so
        				// Main_keys reads "Main keys ".
        				String[] parts=param[i].trim().replaceAll(Pattern.quote(""), "").substring(4).split("_");
        				String title="";
        				for(String part:parts)
        					title=title+part+" ";
        				ViewStyler.setIconText(currentKeyView, title);
        				currentKeyView.setId(nextId);
        				nextId++;
        				currentKeyView.measure(0, 0);
        				LinearLayout.LayoutParams titleParams=new LinearLayout.LayoutParams(titleWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        				titleParams.gravity=Gravity.CENTER_HORIZONTAL;
        				titleRow.addView(currentKeyView, titleParams);
        				LinearLayout.LayoutParams titleRowParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        				titleRowParams.gravity=Gravity.CENTER_HORIZONTAL;
        				rowmain.addView(titleRow, titleRowParams);
        				row=new LinearLayout(context);
        				row.setOrientation(LinearLayout.HORIZONTAL);
        				continue;
        			}
        			currentKeyView=new TextView(context);
        			currentKeyView.setTextSize(AppSettings.popupButtonSize);
        			currentKeyView.setBackgroundColor(AppSettings.popupButtonBackColor);
        			currentKeyView.setTextColor(AppSettings.popupButtonTextColor);
        			currentKeyView.setId(nextId);
        			// The argument is parsed into an action stored under this view's id and then
        			// looked back up. A found action supplies the label and may switch to the icon
        			// typeface, while a miss shows the raw argument padded with two spaces on each
        			// side.
        			AppSettings.addAction(AppSettings.st_data, param[i], nextId, ",");
        			// current_word is the shared static field, so after the loop it holds the last
        			// button's action, or null.
        			if((current_word=KeyAction.findById(AppSettings.st_data, nextId))!=null)
        			{
        				if(current_word.flagsText.contains(""))
        				{
        					currentKeyView.setTypeface(ViewStyler.typeface);
        					current_word.flagsText=current_word.flagsText.replaceAll(Pattern.quote(""), "");
        				}
        				else if(mainTypeface!=null)
        					currentKeyView.setTypeface(mainTypeface);
        				currentKeyView.setText(current_word.flagsText+" ");
        			}
        			else
        			{
        				if(mainTypeface!=null)
        					currentKeyView.setTypeface(mainTypeface);
        				currentKeyView.setText("  "+param[i]+"  ");
        			}
        			nextId++;
        			currentKeyView.setOnClickListener(new PanelKeyClickListener(this, vendor, isSettings));
        			currentKeyView.setOnTouchListener(new KeyHighlightListener(this));
        			// The bullet is applied only when an action was found.
        			if(current_word!=null)
        				KeyAction.applyBullet(context, currentKeyView, current_word);
        			currentKeyView.setGravity(Gravity.CENTER);
        			currentKeyView.setMaxLines(1);
        			currentKeyView.setTransformationMethod(null);
        			currentKeyView.setLayoutParams(rowLayoutParams);
        			currentKeyView.measure(0, 0);
        			int h=currentKeyView.getMeasuredHeight();
        			if(h>maxh)
        				maxh=h;
        			closeButton.measure(0, 0);
        			row.measure(0, 0);
        			// строка переполнена - выравниваем высоту и начинаем новую
        			if(row.getMeasuredWidth()+currentKeyView.getMeasuredWidth()+padding>rowWidth)
        			{
        				for(int c=0;c<row.getChildCount();c++)
        				{
        					try
        					{
        						row.getChildAt(c).setMinimumHeight(maxh);
        					}
        					catch(Throwable e){}
        				}
        				rowmain.addView(row, allrow);
        				rowmain.setMinimumWidth(rowmain.getWidth()+100);
        				maxh=0;
        				row=new LinearLayout(context);
        				row.setOrientation(LinearLayout.HORIZONTAL);
        			}
        			row.addView(currentKeyView, rightparam);
        		}
        	}
        }
        // The final row is committed only if it holds views.
        if(row.getChildCount()>0)
        	rowmain.addView(row, allrow);
        popupRoot=(RelativeLayout)v;
        // The finished view goes into a new dialog, capped at the keyboard view's height, shown
        // with top gravity and anchored when anchorView is set.
        dialog=new com.landavio.Dialog.AlertDialogBuilder(AppSettings.getContext());
        dialog.setCallback(new NoOpCallback(this));
        dialog.setPosition(null, 0, 0);
        int kbdHeight=AppSettings.getKeyboardView().getHeight();
        dialog.setMaxHeight(kbdHeight);
        if(anchorView!=null)
        	dialog.setAnchorView(anchorView);
        dialog.show(Gravity.TOP, popupRoot);
        pendingText=null;
        popup_showed=true;
        return true;

	}
	/**
	 * Clears mainTypeface, then, with custom fonts enabled, parses the pMainFont preference into a
	 * typeface; any exception leaves it null so views keep the default font.
	 */
	private void loadMainFont()
    {
        mainTypeface = null;
        if(AppSettings.customFontEnabled)
        {
            try
            {
                com.landavio.ctrl.FontSettings fs = new com.landavio.ctrl.FontSettings();
                fs.parseSettings(AppSettings.getPreferences().getString("pMainFont", ""), "pMainFont");
                mainTypeface = fs.typeface;
            }
            catch(Throwable e) { mainTypeface = null; }
        }
    }

	/**
	 * Закрывает открытое окно
	 */
	@SuppressWarnings("deprecation")
	public final void dismissPopups()
	{
        // Only the first live item is closed: the mini popup, else the dialog, else the
        // window-manager view. The flags and instance are reset in every case except the
        // window-manager branch with no root view, which returns early.
        if(popupWindow!=null)
        {
        	popupWindow.dismiss();
            popupWindow=null;
        }
        else if(dialog!=null)
        {
			dialog.dismiss();
			dialog= null;
        }
        else if(windowManager!=null)
        {
        	if(popupRoot==null)
        		return;
        	try
        	{
        	windowManager.removeViewImmediate(popupRoot);
			rowsContainer=null;
			buttonsLayout=null;
        	popupRoot=null;
        	}
        	catch(Throwable e){}
        }
		popup_showed=false;	
		AppSettings.panelShown=false;
        instance=null;
	}
	
	/**
	 * Возвращает символ мини-окна под точкой (xx, yy), или 0
	 */
	final char getCharAt(float xx, float yy) 
	{
		// Returns 0 when no popup is shown, or when the rows or keyboard height are unset, which
		// is the state showFullPopup leaves.
		char key_sym=0;
		if(!popup_showed)
			return key_sym;
		if(rowsContainer==null || keyboardHeight==-1)
			return key_sym;
		for(int i=0;i<rowsContainer.getChildCount();i++)
		{ 
			LinearLayout v1=null;
			try{
				v1=(LinearLayout)rowsContainer.getChildAt(i);
			}
			catch(Throwable e)
			{
				continue;
			}
			for(int t=0;t<v1.getChildCount();t++)
			{
				TextView v;
				try{
					v=(TextView)v1.getChildAt(t);
					if(v==null)
						continue;
				}
				catch(Throwable e)
				{
					continue;
				}
				if(rowsContainer==null)
				return key_sym;
			// Cell bounds are shifted by the container's left edge plus popupX horizontally, and
			// by keyboardHeight less the magnitude of popupY vertically: with keyboardHeight 600
			// and popupY -150, a cell with top 10 and bottom 70 spans y 460 to 520.
			int xk=rowsContainer.getLeft()+popupX;
			int v_left=v.getLeft()+xk;
			int v_right=v.getRight()+xk;
			int v_top=keyboardHeight-Math.abs(popupY)+v.getTop();
			int v_bottom=keyboardHeight-Math.abs(popupY)+v.getBottom();
			if(xx>=v_left && xx<=v_right)
				if(yy>=v_top && yy<=v_bottom)
				{
					// Only the first UTF-16 unit of the cell's text is returned.
					return v.getText().charAt(0);
				}
			}
		}
		// No cell contains the point, so 0 is returned.
		return key_sym;
	}

	
}
