/*
 * Edits one font setting, chosen by the pref_key intent extra (default "edit_set"), and for the
 * full-screen editor also its colours, skin mode and official-button options. onCreate loads a
 * FontSettings from preferences or from the def_edit_set extra, then shows it on a sample EditText
 * or on a keyboard preview. Bold, italic, typeface and size controls report through helper
 * listener classes that hold this activity. The static instance lets those helpers and
 * persistEditSettings reach the screen. onBackPressed writes fontStore under prefKey and clears
 * the statics.
 */
package com.landavio.JbakKeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.landavio.Dialog.DialogHelper;
import com.landavio.ctrl.ContextWrapper;
import com.landavio.ctrl.FontSettings;
import com.landavio.ctrl.IntEditor;
import com.landavio.ctrl.ThemeUtils;
import com.landavio.ctrl.ViewStyler;
import com.landavio.data.SizeList;

public class SetFontActivity extends Activity {

	Button defaultButton = null;
	Button colorButton = null;
	Button extraButton = null;
	CheckBox checkBox = null;
	/**
	 * Working copy of the edited font; it is written to preferences under prefKey.
	 */
	FontSettings fontStore = new FontSettings();
	EditText editText;
	IntEditor sizeEditor = null;
	String prefKey;
	String defaultEditSet;
	/**
	 * Size of the sample field before the stored font is applied; it is the fallback when no size
	 * is stored.
	 */
	float defaultTextSize;
	TextView customFontView = null;
	TextView customFontDescView = null;

	public static SetFontActivity instance = null;
	/**
	 * Set only when the keyboard preview replaces the sample field; null otherwise.
	 */
	JbKbdView keyboardView;
	CompoundButton.OnCheckedChangeListener checkedListener = new BoldItalicCheckListener(this);
	AdapterView.OnItemSelectedListener offButtonTypeListener = new OfficialButtonSelectListener(this);
	boolean pending = true;
	
	AdapterView.OnItemSelectedListener fontSelectListener = new FontSelectListener(this);
	View.OnClickListener clickListener = new FontClickListener(this);
	
	KeyboardView.OnKeyboardActionListener keyActionListener = new FontKeyActionListener(this);

	/**
	 * Saves fontStore under prefKey and, when a keyboard view exists, refreshes it so the new font
	 * shows at once.
	 */
	final void saveFontSettings() {
		if (!prefKey.contains("")) {
			SharedPreferences sp = AppSettings.getPreferences();
			fontStore.saveToPreference(sp, prefKey);
			if (AppSettings.getKeyboardView() != null)
				AppSettings.getKeyboardView().refresh(true);
		}
	}

	@Override
	protected void attachBaseContext(Context baseContext) {
		super.attachBaseContext(ContextWrapper.wrap(baseContext, AppSettings.language));

	}
	@Override
 	public void onCreate(Bundle savedInstanceState) {
 		setTheme(ThemeUtils.currentTheme);
 		setTitle(R.string.es_title);
 		super.onCreate(savedInstanceState);

		instance = this;
    	ThemeUtils.applyWindowStyle(this, ThemeUtils.isDefaultTheme());
		if (ViewStyler.typeface == null)
			new ViewStyler(instance);
		Intent intent = getIntent();
		prefKey = intent.getStringExtra("pref_key");
		if (prefKey == null) prefKey = "edit_set";
		// The three font keys are tested in this order, and the first match picks the title.
		if (prefKey.contains("pMainFont"))
			setTitle(R.string.set_key_font_first);
		else if (prefKey.contains("pSecondFont"))
			setTitle(R.string.set_key_font_second);
		else if (prefKey.contains("pLabelFont"))
			setTitle(R.string.set_key_font_label);
		else if (prefKey.contains(""))
			setTitle(R.string.set_ac_font);
		View linearLayout = getLayoutInflater().inflate(R.layout.edit_font_kbd_act, null);
		defaultButton = (Button) linearLayout.findViewById(R.id.es_font_def);
		ViewStyler.setIcon(defaultButton, new char[]{});
		defaultButton.setOnClickListener(clickListener);
		customFontView = (TextView) linearLayout.findViewById(R.id.es_custom_font);
		customFontDescView = (TextView) linearLayout.findViewById(R.id.es_custom_font_desc);
		customFontDescView.setTypeface(ViewStyler.typeface);
		defaultEditSet = getIntent().getStringExtra("def_edit_set");
		// A stored setting wins. Without one, the def_edit_set string is parsed if given; else
		// fontStore keeps its constructed defaults.
		if (!fontStore.loadFromPreference(prefKey))
			if (defaultEditSet != null)
				fontStore.parseSettings(defaultEditSet, prefKey);

		editText = (EditText)linearLayout.findViewById(R.id.es_edit);
		// Read before applyTo so the field's own size is kept as the fallback.
		defaultTextSize = editText.getTextSize();
		fontStore.applyTo(editText);
		boolean isSel_edit_set = !prefKey.contains("");
		boolean isExtra_keys = !prefKey.contains("");
		// The "edit_set" key forces isExtra_keys false, so the full-screen editor never gets the
		// keyboard preview.
		if (prefKey.contains("edit_set"))
			isExtra_keys = false;
		boolean isKeys = isExtra_keys & isSel_edit_set;
		// Here the sample field and its second colour line are hidden and a keyboard view is shown
		// instead, with key actions going to keyActionListener.
		if (isKeys) {
			linearLayout.findViewById(R.id.es_sample).setVisibility(View.GONE);
			linearLayout.findViewById(R.id.es_edit).setVisibility(View.GONE);
			linearLayout.findViewById(R.id.es_ll_fulledit_line_two).setVisibility(View.GONE);
			keyboardView = (JbKbdView)
				linearLayout.findViewById(R.id.act_es_kbd);
			keyboardView.setVisibility(View.VISIBLE);
			keyboardView.setOnKeyboardActionListener(keyActionListener);
		}
		Button fulleditBn = (Button) linearLayout.findViewById(R.id.es_fulledit_def_color);
		fulleditBn.setOnClickListener(clickListener);
		ViewStyler.setIcon(fulleditBn, new char[]{});

		linearLayout.findViewById(R.id.es_fulledit_back_color).setOnClickListener(clickListener);
		linearLayout.findViewById(R.id.es_fulledit_text_color).setOnClickListener(clickListener);
		checkBox = (CheckBox)linearLayout.findViewById(R.id.es_fulledit_cb_off_button_width);
		checkBox.setChecked(AppSettings.editOffButtonWidth);
		checkBox.setOnClickListener(new WidthClickListener(this));
		checkBox = (CheckBox)linearLayout.findViewById(R.id.es_fulledit_cb_color_skin);
		checkBox.setChecked(AppSettings.editSkinColor);
		checkBox.setOnClickListener(new SkinClickListener(this));
		if (prefKey.contains("")) {
			if (fontStore.textSize != 0)
				editText.setTextSize(defaultTextSize);
		}
		else if (prefKey.contains("edit_set")) {
			if (defaultButton != null)
				defaultButton.setVisibility(View.GONE);
			applyEditColors(editText);
			LinearLayout main = (LinearLayout)linearLayout.findViewById(R.id.es_ll_fulledit_main);
			if (!ThemeUtils.isDefaultTheme())
				main.setBackgroundResource(R.drawable.back_frame_black_transparent);
			main.setVisibility(View.VISIBLE);
			// In skin mode the colour buttons and second line are hidden; persistEditSettings
			// recreates the screen so this is re-evaluated.
			if (AppSettings.editSkinColor) {
				linearLayout.findViewById(R.id.es_fulledit_back_color).setVisibility(View.GONE);
				linearLayout.findViewById(R.id.es_fulledit_text_color).setVisibility(View.GONE);
				linearLayout.findViewById(R.id.es_ll_fulledit_line_two).setVisibility(View.GONE);
			}
			TextView fulleditInfo = (TextView) linearLayout.findViewById(R.id.es_fulledit_tv_info);
			if (fulleditInfo != null && ViewStyler.typeface != null) {
				String msg = "";
				msg += instance.getString(R.string.set_key_fulledit_settings_info);
				fulleditInfo.setTypeface(ViewStyler.typeface);
				fulleditInfo.setText(msg);
			}
		}
		CheckBox cb = (CheckBox)linearLayout.findViewById(R.id.es_font_bold);
		// The listener is attached before setChecked, so it runs whenever the loaded style changes
		// a box's state.
		cb.setOnCheckedChangeListener(checkedListener);
		cb.setChecked(AppSettings.hasFlag(fontStore.style, Typeface.BOLD));
		cb = (CheckBox)linearLayout.findViewById(R.id.es_font_italic);
		cb.setOnCheckedChangeListener(checkedListener);
		cb.setChecked(AppSettings.hasFlag(fontStore.style, Typeface.ITALIC));
		Spinner fontType = (Spinner)linearLayout.findViewById(R.id.es_fonts);
		fontType.setOnItemSelectedListener(fontSelectListener);
		showCustomFont(false, -1);
		// Ids above 2 denote custom fonts. They all map to spinner entry 3, and the real id goes
		// to showCustomFont to display the font path; for example, id 5 selects entry 3.
		int position = FontSettings.typefaceToId(fontStore.typeface);
		
		if (position > 2) {
			showCustomFont(true, position);
			position = 3;
		}
		fontType.setSelection(position);
		fontType = (Spinner)linearLayout.findViewById(R.id.es_spinner_off_button_type);
		fontType.setSelection(AppSettings.editOfficialButtonType);
		fontType.setOnItemSelectedListener(offButtonTypeListener);
		showCustomFont(false, -1);
		sizeEditor = (IntEditor)linearLayout.findViewById(R.id.es_font_size);
		// If the stored size equals the candidate view's font size, the sample's own size replaces
		// it and is applied. Otherwise a size of 0 shows the sample's size, and any other value
		// shows as stored.
		if (prefKey.contains("")) {
			CandView.getFontSettings(instance);
			int defaulttextsize = (int)defaultTextSize;
			if (fontStore != null && fontStore.textSize == CandView.getFontSettings(instance).textSize){
				fontStore.textSize = defaulttextsize;
				sizeEditor.setValue(defaulttextsize);
				fontStore.applyTo(editText);
			}
			else if (fontStore.textSize == 0)
				sizeEditor.setValue(defaulttextsize);
			else sizeEditor.setValue(fontStore.textSize);
		}
		else {
			if (fontStore.textSize == 0)
				sizeEditor.setValue((int)defaultTextSize);
			else sizeEditor.setValue(fontStore.textSize);
		}
		// The size editor steps by 1, 3 or 5, and changes go to SizeChangeListener.
		sizeEditor.setSteps(new int[] { 1, 3, 5 } );
		sizeEditor.setListener(new  SizeChangeListener(this));
		// The content view is set only after the inflated tree is fully configured.
		setContentView(linearLayout);
   }
	/**
	 * Shows or hides the custom-font path and its description together. A path containing '/' gets
	 * the part after the last slash in magenta: "fonts/Sans.ttf" has its last slash at 5, so
	 * characters 6 to 14, "Sans.ttf", are coloured. A path without a slash is shown plain.
	 */
	final void showCustomFont(boolean show, int index) {
		if (customFontView != null) {
			if (show) {
				customFontView.setVisibility(View.VISIBLE);
				customFontView.setPadding(5, 3, 5, 10);
				customFontView.setBackgroundResource(R.drawable.back_frame_gray_stroke_transparent);
				if (customFontDescView != null) {
					ViewStyler.setIconText(customFontDescView, "" + instance.getString(R.string.custom_font_desc));

					customFontDescView.setVisibility(View.VISIBLE);
				}
				String path = FontSettings.getFontNameById(index);
				Spannable spannableFont = null;
				if (path != null) {
					int slashIndex;
					if ((slashIndex = path.lastIndexOf("/")) >= 0) {
						spannableFont = new SpannableString(path);
						// highlight the file name after the last slash
						spannableFont.setSpan(new ForegroundColorSpan(Color.MAGENTA), slashIndex + 1, path.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				if (spannableFont != null)
					customFontView.setText(spannableFont);
				else customFontView.setText(path);
			}
			else {
				customFontView.setVisibility(View.GONE);
				if (customFontDescView != null)
					customFontDescView.setVisibility(View.GONE);
			}
		}
	}
	/** The full-screen editor's colours, or the skin's (also the keyboard's full-screen input). */
	static void applyEditColors(TextView editText) {
		try {
			if (!AppSettings.editSkinColor) {
				editText.setBackgroundColor(AppSettings.editBackColor);
				editText.setTextColor(AppSettings.editTextColor);
			}
			else {
				editText.setBackground(JbKbdView.keyBackground(AppSettings.getKeyboardView().currentSkin, false).getDrawable().mutate());
				editText.setTextColor(JbKbdView.skinColor(AppSettings.getKeyboardView().currentSkin, 3, Color.WHITE));
			}
		}
		catch (Throwable th) {
			editText.setBackgroundColor(AppSettings.editBackColor);
			editText.setTextColor(AppSettings.editTextColor);
			
		}
	}

	@Override
    public void onBackPressed() {
		// Unlike saveFontSettings, this writes fontStore unconditionally on leaving, then clears
		// both static instances and the busy flag.
		SharedPreferences sp = AppSettings.getPreferences();
		fontStore.saveToPreference(sp,prefKey);
		instance = null;
		JbKbdView.instance = null;
		super.onBackPressed();
		AppSettings.setBusy(false);
	}
        
    /**
     * Applies plain colours to the sample unless skin mode is on. Colours and skin flag go to the
     * preferences of the current screen's context and the button type to the default preferences,
     * each in its own commit. When asked, recreates the screen so onCreate re-hides or shows
     * controls for the new skin setting.
     */
    final void persistEditSettings(boolean recreate) {
		if (!AppSettings.editSkinColor && editText != null) {
			editText.setBackgroundColor(AppSettings.editBackColor);
			editText.setTextColor(AppSettings.editTextColor);
		}
		SharedPreferences sp = AppSettings.getPreferences(SetFontActivity.instance);
		sp.edit().putInt("edit_set_back_color", AppSettings.editBackColor).commit();
		sp.edit().putInt("edit_set_text_color", AppSettings.editTextColor).commit();
		sp.edit().putBoolean("edit_set_skin_color", AppSettings.editSkinColor).commit();
		sp = AppSettings.getPreferences();
		sp.edit().putInt("edit_set_oficial_button", AppSettings.editOfficialButtonType).commit();
		if (recreate)
			SetFontActivity.instance.recreate();
	}

	final void showSizeDialog(final boolean gravity) {
		// One display string per entry of SizeList.sizes feeds SizeAdapter and an item dialog; the
		// gravity flag goes on to SizeDialogListener.
		String[] strs = new String[SizeList.sizes.length];
		for (int i = 0; i < SizeList.sizes.length; i++) {
			strs[i] = String.format("", SizeList.sizes[i]);
		}
		 SizeAdapter adapter = new SizeAdapter(this, instance, strs);
		 DialogHelper.showItemDialog(instance, 0,
				 null, null, false, adapter, strs, -1, 4, new SizeDialogListener(this, gravity));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
