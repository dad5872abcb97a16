/*
 * Lets the user edit the settings of the popup keyboard: extra symbols, three checkboxes, two
 * button sizes and five colours typed as hex text. onCreate reads AppSettings, wires shared helper
 * listeners to every control, and builds one label and colour row per colour inside
 * colorContainer. The static activeInstance, valueEdits and colorContainer let helper classes and
 * static methods reach the live screen; onCreate sets them and onDestroy clears them. The changed
 * flag marks unsaved edits: refreshSaveColor shows it, onBackPressed asks before leaving, and
 * saveSettings writes the preferences and clears it.
 */
package com.landavio.JbakKeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavio.Dialog.DialogHelper;
import com.landavio.ctrl.ContextWrapper;
import com.landavio.ctrl.ThemeUtils;
import com.landavio.ctrl.ViewStyler;

public class PopupKbdSetting extends Activity {
	/**
	 * Current screen, used by the static helpers; null before onCreate and after onDestroy.
	 */
	static PopupKbdSetting activeInstance;
	/**
	 * One hex field per colour, indexed 0 to 4 in the order the colour rows are added.
	 */
	public static EditText[] valueEdits = null;
	public static LinearLayout colorContainer = null;
	ColorPicker colorPicker = null;
	Button plusButton = null;
	Button lineCountButton = null;
	CheckBox fixWindowCheck = null;
	CheckBox secondCheck = null;
	CheckBox gravityRightCheck = null;
	EditText addSymbolEdit = null;
	EditText buttonSizeEdit = null;
	EditText buttonOffSizeEdit = null;
	TextView saveView = null;
	TextView capHideView = null;
	TextView capShowView = null;
	LinearLayout capLayout = null;
	/**
	 * Stays false until a listener marks an edit; the save label turns red while it is true.
	 */
	boolean changed = false;
	/**
	 * Line-count choices for the symbols field; the default of 5 read in onCreate is one of them.
	 */
	static int[] lineCounts = new int[] { 3, 5, 7, 10, 12, 15 };
	TextWatcher textWatcher = new PopupTextWatcher(this);
	@Override
	protected void attachBaseContext(Context baseContext) {
		super.attachBaseContext(ContextWrapper.wrap(baseContext, AppSettings.language));
	}

	@Override
 	public void onCreate(Bundle savedInstanceState) {
 		setTheme(ThemeUtils.currentTheme);
 		setTitle(R.string.pc2act_title);
 		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup2act);
		activeInstance = this;
		ThemeUtils.applyWindowStyle(this, ThemeUtils.isDefaultTheme());
		// A colour picker left open is closed before the new views are built.
		if (ColorPicker.instance != null) {
			ColorPicker.instance.dismiss();
		}
		// The colour fields must exist before addColorRow, which configures them and adds them to
		// the layout.
		valueEdits = new EditText[5];
		for (int i=0; i<valueEdits.length; i++) {
			valueEdits[i] = new EditText(activeInstance);
			AppSettings.setupEditText(valueEdits[i]);
		}
		fixWindowCheck = (CheckBox)findViewById(R.id.pc2act_cb_fiks_window);
		fixWindowCheck.setChecked(AppSettings.popupFixWindow);
		fixWindowCheck.setOnClickListener(clickListener);
		TextView info = (TextView)findViewById(R.id.pc2act_help);
		info.setOnClickListener(clickListener);
		// On a non-default theme the info text is blue and the save button gets the white frame.
		if (!ThemeUtils.isDefaultTheme()) {
			info = (TextView)findViewById(R.id.pc2act_info);
			info.setTextColor(Color.BLUE);
		}

		capLayout = (LinearLayout)findViewById(R.id.pc2act_cap);
		capHideView = (TextView) findViewById(R.id.pc2act_cap_hide);
		ViewStyler.setIcon(capHideView, new char[]{});
		capHideView.setOnClickListener(clickListener);
		capHideView.setVisibility(View.VISIBLE);
		capShowView = (TextView) findViewById(R.id.pc2act_cap_show);
		ViewStyler.setIcon(capShowView, new char[]{});
		capShowView.setOnClickListener(clickListener);
		capShowView.setVisibility(View.GONE);
		saveView = (TextView) findViewById(R.id.pc2act_save);
		ViewStyler.setIcon(saveView, new char[]{});
		saveView.setOnClickListener(clickListener);
		
		if (!ThemeUtils.isDefaultTheme()) {
			saveView.setBackgroundResource(R.drawable.back_frame_white);
		}
		else {
			saveView.setBackgroundResource(R.drawable.back_frame_black);
		}
		gravityRightCheck = (CheckBox)findViewById(R.id.pc2act_cb3_gravity_right);
		// KeyboardPanel.align_right (never set, so false) is read here when KeyboardPanel is in the build
		gravityRightCheck.setChecked(false);
		gravityRightCheck.setOnClickListener(clickListener);
		secondCheck = (CheckBox)findViewById(R.id.pc2act_cb2);
		secondCheck.setChecked(AppSettings.popupOption2);
		secondCheck.setOnClickListener(clickListener);
		lineCountButton = (Button)findViewById(R.id.pc2act_line_cnt_button);
		lineCountButton.setOnClickListener(clickListener);
		// plusButton is reused as a temporary, so after this block it refers only to the last
		// button found.
		plusButton = (Button)findViewById(R.id.pc2act_plus_btn_button);
		plusButton.setOnClickListener(clickListener);
		plusButton = (Button)findViewById(R.id.pc2act_plus_tpl_button);
		plusButton.setOnClickListener(clickListener);
		plusButton = (Button)findViewById(R.id.pc2act_plus_btn_font);
		plusButton.setOnClickListener(clickListener);
		plusButton = (Button)findViewById(R.id.pc2act_plus_btn_line);
		plusButton.setOnClickListener(clickListener);
		plusButton = (Button)findViewById(R.id.pc2act_plus_btn_end_string);
		plusButton.setOnClickListener(clickListener);
		plusButton = (Button)findViewById(R.id.pc2act_unicode_app);
		plusButton.setOnClickListener(clickListener);

		addSymbolEdit = (EditText)findViewById(R.id.pc2act_et_addsymb);
		if (ViewStyler.typeface != null) {
			addSymbolEdit.setTypeface(ViewStyler.typeface);
		}
		addSymbolEdit.setText(AppSettings.popupAddSymbols);
		AppSettings.setupEditText(addSymbolEdit);
		addSymbolEdit.addTextChangedListener(textWatcher);
		buttonSizeEdit = (EditText)findViewById(R.id.pc2act_et_btn_size);
		AppSettings.setupEditText(buttonSizeEdit);
		// Concatenating with the empty string turns the stored number into text.
		buttonSizeEdit.setText(("" + AppSettings.popupButtonSize).trim());
		buttonSizeEdit.addTextChangedListener(textWatcher);

		buttonOffSizeEdit = (EditText)findViewById(R.id.pc2act_et_btnoff_size);
		AppSettings.setupEditText(buttonOffSizeEdit);
		buttonOffSizeEdit.setText(("" + AppSettings.popupButtonOffSize).trim());
		buttonOffSizeEdit.addTextChangedListener(textWatcher);
		colorContainer = (LinearLayout)findViewById(R.id.pc2act_ll_color);
		// Existing children are dropped so the container holds only the label and row pairs added
		// below.
		if (colorContainer.getChildCount() > 0) {
			colorContainer.removeAllViews();
		}
		colorContainer.addView(createLabel(R.string.pc2act_wind_color_back));
		addColorRow(0, AppSettings.popupWindowBackColor);
		colorContainer.addView(createLabel(R.string.pc2act_btn_color_back));
		addColorRow(1, AppSettings.popupButtonBackColor);
		colorContainer.addView(createLabel(R.string.pc2act_btn_color_txt));
		addColorRow(2, AppSettings.popupButtonTextColor);
		colorContainer.addView(createLabel(R.string.pc2act_btn_off_color_back));
		addColorRow(3, AppSettings.popupButtonOffBackColor);
		colorContainer.addView(createLabel(R.string.pc2act_btn_off_color_txt));
		addColorRow(4, AppSettings.popupButtonOffTextColor);
		Intent i = getIntent();
		int state = i.getIntExtra("", 0);
		// When bit 1 of the launch flags is set, the title, the symbols field and its toolbar are
		// hidden. Otherwise the symbols field takes focus.
		if (AppSettings.hasFlag(state, 1)) {
			TextView add = (TextView)findViewById(R.id.pc2act_title);
			add.setVisibility(View.GONE);
			addSymbolEdit.setVisibility(View.GONE);
			LinearLayout ll = (LinearLayout)findViewById(R.id.pc2act_lltoolbar_button);
			ll.setVisibility(View.GONE);
		}
		else {
			addSymbolEdit.requestFocusFromTouch();
		}
		// Setting the watched fields above can fire their listeners. Clearing the flag here makes
		// the screen open as unmodified.
		changed = false;
		refreshSaveColor();
		SharedPreferences sp = AppSettings.getPreferences(activeInstance);
		// The stored line count, 5 if none is stored, is applied last because it resizes
		// addSymbolEdit and labels lineCountButton.
		int line = sp.getInt("", 5);
		applyLineCount(line);

	}

	@Override
    public void onBackPressed() {
		// Back first closes an open colour picker. It then offers a yes/no/cancel prompt when
		// there are unsaved edits, and only then leaves.
		if (ColorPicker.instance != null) {
			ColorPicker.instance.dismiss();
		}
		else if (changed) {
			DialogHelper.showThreeResDialog(activeInstance, activeInstance.getString(R.string.data_changed),
			R.string.yes, R.string.no, R.string.cancel, new ExitCallback(this));
		}
		else {
			super.onBackPressed();	
			// Leaving clears the busy flag and the picker's showing flag as well as finishing.
			AppSettings.setBusy(false);
			ColorPicker.dialogShowing = false;
			finish();
		}
    }
    
	@Override
	protected void onDestroy() {
		// The statics are cleared so they do not keep the views of a destroyed activity.
		valueEdits = null;
		colorContainer = null;
		activeInstance = null;
		super.onDestroy();
	}
	/**
	 * Writes the text and checkbox values in one commit and the five colours in a second one. It
	 * then marks the screen clean, restores the save label colour and shows a toast.
	 */
	public final void saveSettings() {
		SharedPreferences.Editor edit = AppSettings.getPreferences(activeInstance).edit();
		edit.putString("", addSymbolEdit.getText().toString().trim());
		edit.putBoolean("", fixWindowCheck.isChecked());
		edit.putBoolean("", secondCheck.isChecked());
		edit.putBoolean("", gravityRightCheck.isChecked());
		edit.putString("", buttonSizeEdit.getText().toString().trim());
		edit.putString("", buttonOffSizeEdit.getText().toString().trim());
		edit.commit();
		edit = AppSettings.getPreferences(activeInstance).edit();
		String defValue = "";
		putColorPref(edit, "", 0, defValue);
		putColorPref(edit, "", 1, defValue);
		putColorPref(edit, "", 2, defValue);
		putColorPref(edit, "", 3, defValue);
		putColorPref(edit, "", 4, defValue);
		edit.commit();
		changed = false;
		refreshSaveColor();
		AppSettings.showToast(activeInstance, R.string.saved);
	}
	String tempValue = null;
	int parsedValue = 0;
	/**
	 * Stores one colour field's trimmed text. When parseIntSafe with radix 16 returns -1, the
	 * given default is stored instead. Reuses the tempValue and parsedValue fields between calls.
	 */
	private void putColorPref(SharedPreferences.Editor edit, String type, int id, String def) {
		tempValue = valueEdits[id].getEditableText().toString().trim();
		parsedValue = AppSettings.parseIntSafe(tempValue, 16);
		if (parsedValue == -1)
			tempValue = def;
		edit.putString(type, tempValue);
	}
	/**
	 * Red while there are unsaved edits; otherwise white on the default theme and black on any
	 * other. Returns quietly if the save view has not been found yet.
	 */
	final void refreshSaveColor() {
		if (saveView == null)
			return;
		if (changed) {
			saveView.setTextColor(Color.RED);
		}
		else {
			if (ThemeUtils.isDefaultTheme()) {
				saveView.setTextColor(Color.WHITE);
			}
			else {
				saveView.setTextColor(Color.BLACK);
			}
		}
	}
	/**
	 * Adds one row: a selection button pinned right and the colour field filling the space to its
	 * left. Row id is the colour index; the field gets 100 + 2*id + 1 and the button 100 + 2*id +
	 * 2. For id 2 that is 105 and 106, so ids never collide across the five rows.
	 */
	private void addColorRow(int id, int defValue) {
		RelativeLayout rl = new RelativeLayout(activeInstance);
		rl.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		rl.setId(id);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rp.setMargins(2, 2, 2, 2);
		rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		Button btn = new Button(activeInstance);
		btn.setText(R.string.selection);
		// The button's id must be set before the field's LEFT_OF rule below reads it.
		btn.setId(100 + (id << 1) + 2);
		btn.setOnClickListener(selectionListener);
		btn.setLayoutParams(rp);
		
		rl.addView(btn);

		rp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rp.addRule(RelativeLayout.LEFT_OF, btn.getId());
		valueEdits[id].setTextSize(18);
		valueEdits[id].setInputType(InputType.TYPE_CLASS_NUMBER);
		// Typing is limited to '#', 'x', the digits and the hex letters in either case.
		valueEdits[id].setKeyListener(DigitsKeyListener.getInstance("#" + "x" + "0123456789" + "abcdef" + "ABCDEF"));
		valueEdits[id].setId(100 + (id << 1) + 1);
		valueEdits[id].setOnKeyListener(keyListener);
		valueEdits[id].setLayoutParams(rp);
		valueEdits[id].addTextChangedListener(textWatcher);
		String hex = String.format("", defValue);
		valueEdits[id].setText(hex);
		rl.addView(valueEdits[id]);
		colorContainer.addView(rl);
	}
	View.OnKeyListener keyListener = new PopupKeyListener(this);

	View.OnClickListener clickListener = new PopupSettingsClickListener(this);
	View.OnClickListener selectionListener = new ColorFieldClickListener(this);
	/**
	 * Equal min and max lines fix the symbols field at lineCount lines. The choice is persisted at
	 * once, and the button label shows the number when the button exists.
	 */
	final void applyLineCount(int lineCount) {
		addSymbolEdit.setMinLines(lineCount);
		addSymbolEdit.setMaxLines(lineCount);
		SharedPreferences sp = AppSettings.getPreferences(activeInstance);
		sp.edit().putInt("", lineCount).commit();
		if (lineCountButton != null) {
			ViewStyler.setIconText(lineCountButton, "" + lineCount);
		}
	}

	/**
	 * Requires activeInstance to be set, so it can only be used after onCreate has assigned it.
	 */
	private static TextView createLabel(int resId) {
		TextView label = new TextView(activeInstance);
		label.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		label.setTextSize(15);
		activeInstance.getString(resId);
		label.setText(resId);
		return label;
	}

	/**
	 * Joins four help strings into one message dialog on the current screen.
	 */
	static void showHelp() {
		String help = activeInstance.getString(R.string.pc2act_str_help1);
		help += activeInstance.getString(R.string.set_ac_defkey_help_buttons);
		help += activeInstance.getString(R.string.set_ac_defkey_help_button_font);
		help += activeInstance.getString(R.string.set_ac_defkey_help_buttons2);
		DialogHelper.showMessageDialog(activeInstance, help, true);
	}
}
