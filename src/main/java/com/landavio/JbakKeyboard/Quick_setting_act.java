/*
 * Runs a setup screen that takes the user from enabling the keyboard through choosing its
 * language, layout, height, skin and suggestion placement. A keyboard state level read from
 * AppSettings.getKeyboardState drives the screen: refreshButtons rereads it on create, on resume
 * and after every click, then enables, dims or reveals buttons by comparing it with per-button
 * thresholds. Progress flags live in AppSettings.qsFlags; onCreate loads them from the
 * "quick_setting" entry of a PrefStore and saveSettings writes them back. Permission and notice
 * dialogs are raised through DialogHelper with callback objects that receive this activity.
 */
package com.landavio.JbakKeyboard;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavio.Dialog.DialogHelper;
import com.landavio.ctrl.DeviceInfo;
import com.landavio.ctrl.GlobDialog;
import com.landavio.ctrl.ContextWrapper;
import com.landavio.ctrl.PrefStore;
import com.landavio.ctrl.RepeatingTimer;
import com.landavio.ctrl.ThemeUtils;
import com.landavio.ctrl.ViewStyler;
import com.landavio.permission.Permissions;
import com.landavio.receiver.ClipboardReceiver;
import com.landavio.tools.FontViewerAct;
import com.landavio.tools.RunappAct;
import com.landavio.tools.SkinConstructorAct;
import com.landavio.tools.TextEditorAct;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Setup activity whose static instance field lets the static helpers saveSettings and
 * createShortcut reach the live screen; it is set in onCreate and cleared in onDestroy, so those
 * helpers depend on an activity being alive.
 */
public class Quick_setting_act extends Activity {
	static Quick_setting_act instance;

	/**
	 * Extra key passed with the value 1 when LangSetActivity is started from this screen.
	 */
	public static String helpExtraKey = "qs_exxtra_help";

	/**
	 * Read from the launching intent's "calling_from_preference_act" extra, defaulting to 0 when
	 * the extra is absent.
	 */
	int callingFrom = 0;
	Spannable spannedText;
	/**
	 * Shared by onCreate, refreshButtons and saveSettings; it is set back to null whenever the
	 * store reports itself invalid, so every user checks it or recreates it first.
	 */
	static PrefStore prefs = null;
	boolean aboutExpanded = false;
	LinearLayout aboutLayout = null;
	TextView aboutText = null;
	TextView aboutExpandView = null;
	/**
	 * Line limit the about text returns to when it is collapsed again.
	 */
	int collapsedMaxLines = 5;
	boolean initialized = false;
	/**
	 * Cached by refreshButtons and read by styleButton, so styleButton only sees a fresh level
	 * when refreshButtons has run first.
	 */
	int keyboardState = 0;
	/**
	 * Scratch result of the directory listings in refreshButtons; the clipboard listing overwrites
	 * the preset listing.
	 */
	File[] presetFiles = null;

	EditText inputField = null;

	// Buttons
	Button currentButton = null;
	TextView pressBackHint = null;

	View.OnKeyListener keyListener = new EnterKeyListener(this);
	RepeatingTimer helper = null;

	LinearLayout.LayoutParams buttonParams = null;

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context with the chosen app language before anything else runs makes
		// every later getString resolve in that language.
		super.attachBaseContext(ContextWrapper.wrap(newBase, AppSettings.language));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView, because views inflated
		// earlier would keep the old theme.
		setTheme(ThemeUtils.currentTheme);
		setTitle(R.string.qs_title);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.quick_setting_act);
		instance = this;
		ThemeUtils.applyWindowStyle(this, ThemeUtils.isDefaultTheme());
		callingFrom = instance.getIntent().getIntExtra("calling_from_preference_act", 0);
		AppSettings.init();
		if (ViewStyler.typeface == null) {
			new ViewStyler(instance);
		}

		// The three description buttons are measured unconstrained (measure(0, 0)), and the widest
		// width is then given to all three so they line up; for example widths 180, 240 and 210
		// all become 240.
		Button btndesc = instance.findViewById(R.id.qs_desc_kbd);
		btndesc.setText(instance.getString(R.string.ann));
		btndesc.measure(0, 0);
		int mwidth = btndesc.getMeasuredWidth();
		btndesc = instance.findViewById(R.id.qs_ann_perm);
		btndesc.measure(0, 0);
		int width = btndesc.getMeasuredWidth();
		if (width > mwidth)
			mwidth = width;
		btndesc = instance.findViewById(R.id.qs_android_go_security);
		btndesc.measure(0, 0);
		width = btndesc.getMeasuredWidth();
		if (width > mwidth)
			mwidth = width;

		// Setup button
        styleButton(instance.findViewById(R.id.qs_enable_kbd), R.string.qs_btn1, true, 1, '\u0256');
		((Button)instance.findViewById(R.id.qs_desc_kbd)).getLayoutParams().width = mwidth;
		((Button)instance.findViewById(R.id.qs_ann_perm)).getLayoutParams().width = mwidth;
		((Button)instance.findViewById(R.id.qs_android_go_security)).getLayoutParams().width = mwidth;
		// Widths are only known after layout, so the equalising of this row is posted to run after
		// the first layout pass rather than done here.
		final LinearLayout bu = instance.findViewById(R.id.qs_llcap_line1);
		if (bu != null) {
			// Give all buttons of the row the size of the largest one
			bu.post(new Runnable() {
                @Override
                public void run() {
                    // The first pass finds the largest width and height among the Button children
                    // only; the second pass sets both as minimums, so smaller buttons grow and
                    // none shrink.
                    int childCount = bu.getChildCount();
                    int width = 0;
                    int height = 0;
                    for (int i = 0; i < childCount; i++)
                    {
                        View view = bu.getChildAt(i);
                        if (view instanceof Button) {
                            width = Math.max(width, view.getWidth());
                            height = Math.max(height, view.getHeight());
                        }
                    }

                    for (int i = 0; i < childCount; i++) {
                        View view = bu.getChildAt(i);
                        if (view instanceof Button) {
                            view.setMinimumWidth(width);
                            view.setMinimumHeight(height);
                        }
                    }
                }
            });
		}
		// The second capability row is hidden below API 33.
		if (AppSettings.getSdkVersion() < 33)
			instance.findViewById(R.id.qs_llcap_line2).setVisibility(View.GONE);
		aboutLayout = instance.findViewById(R.id.qs_ll_about);
		aboutText = instance.findViewById(R.id.qs_about);
		aboutExpandView = instance.findViewById(R.id.qs_about_expand);
		if (ThemeUtils.isDefaultTheme()) {
			if (aboutLayout != null) aboutLayout.setBackgroundResource(R.drawable.back_frame_black);
			if (aboutText != null) aboutText.setTextColor(Color.WHITE);
		}
		else {
			if (aboutLayout != null) aboutLayout.setBackgroundResource(R.drawable.back_frame_white);
			if (aboutText != null) aboutText.setTextColor(Color.BLACK);
		}
		aboutExpanded = false;
		// Clears any stale global dialog flag left from an earlier screen, because onClick and
		// onClickAllButton treat a shown dialog as a signal to close it and ignore the click.
		GlobDialog.isShown = false;
			// If the store is invalid, prefs is dropped here and the saved flags are not loaded,
			// so qsFlags keeps whatever values it already had.
			prefs = new PrefStore(Quick_setting_act.instance);
			if (!prefs.isValid())
				prefs = null;
			else {
					String s = prefs.getString("quick_setting");
					if (s != null) {
						// Each flag is parsed from the matching comma-separated part; a part that
						// is missing or not a number leaves that flag at 0. For example, "1,1"
						// yields 1, 1 and then 0 for every remaining index.
						String[] sparr = s.split(",");
						for (int i1 = 0; i1 < AppSettings.qsFlags.length; i1++) {
							AppSettings.qsFlags[i1] = 0;
							try {
								AppSettings.qsFlags[i1] = Integer.valueOf(sparr[i1]);
							} catch (Throwable e) {
								AppSettings.qsFlags[i1] = 0;
							}
						}
					}
			// Buttons are styled after the flags are loaded, because refreshButtons reads
			// qsFlags[1] to decide whether the placement button is enabled.
			refreshButtons();
			// The "ac_place" preference, stored as a string with default "1", picks the permission
			// path. Value 2 asks for system permission when it is missing; any other value shows
			// the permission dialog when errorState is -1, offers a retry prompt when it is 1, and
			// does nothing otherwise.
			if (!Permissions.isGranted(instance))
			{
				switch (Integer.valueOf(AppSettings.getPreferences(instance).getString("ac_place", "1")))
				{
				case 2:
					if (!Permissions.hasSystemPermission(instance))
					{
						String m = instance.getString(R.string.perm_systemerror_need);
						DialogHelper.showYesNoDialog(instance, m, new OverlayPermissionCallback(this));
					}
					break;
				default:
					if (Permissions.errorState == -1)
						showPermissionDialog();
					else if (Permissions.errorState == 1)
					{
						String m = instance.getString(R.string.perm_systemerror_not_need);
						DialogHelper.showYesNoDialog(instance, m, new OverlayPermissionRetryCallback(this));
					}
					break;
				}
			}
			else
				if (Permissions.needRequest(instance))
					showPermissionDialog();
			final String def = AppSettings.systemLanguage(true).toLowerCase();
			String lang = AppSettings.getPreferences().getString("lang_app", def);
			if (lang.contains(
					""))
				DialogHelper.showMessageDialog(instance,
						"El soporte del idioma español se suspende TEMPORALMENTE desde junio de 2022 debido a una baja demanda.\n\nTan pronto como el número de usuarios hispanohablantes aumente, continuará el soporte en español."
								+ "\n\nSi el idioma español es fundamental para usted, contácteme: Ajustes-Otros ajustes-Mensaje al desarrollador."
								+ "\n\nA medida que aumente el número de usuarios hispanohablantes, continuará el soporte para el idioma español",
						false);
			if (lang.contains(
					""))
				DialogHelper.showMessageDialog(instance, "Localisation française traduite par Deepseek", false);
			// The Android Go notice opens automatically only when App.androidGoMode is 0 and the
			// device reports low memory; the security paragraph is then left out.
			if (App.androidGoMode == 0)
				if (Permissions.isLowMemory(instance))
					showGoDialog(true, false);
			}
	}

	private void showPermissionDialog() {
		// The message always contains the scroll hint followed by the first explanation. From API
		// 23, when runtime permissions began, it also appends the third explanation.
		String msg = new StringBuilder(String.valueOf(instance.getString(R.string.about_version_scroll_to_end))).append("\n\n").append(instance.getString(R.string.perm_expl1)).toString();
		if (AppSettings.getSdkVersion() >= 23) { msg = new StringBuilder(String.valueOf(msg)).append("\n\n").append(instance.getString(R.string.perm_expl3)).toString();
		}
		DialogHelper.showYesNoDialog(instance, msg, new StoragePermissionCallback(this));
	}

	@Override
	protected void onDestroy()
	{
		// Cleared so that the static helpers cannot reach a destroyed activity through this field.
		instance = null;
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// permissions and grantResults are parallel arrays, so index i pairs each result with its
		// name. Only the denied names are collected, and Permissions.setDenied is called only when
		// at least one was denied.
		ArrayList<String> noperm = new ArrayList<String>();
		for (int i = 0; i < grantResults.length; i++)
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
				noperm.add(permissions[i]);
		if (noperm.size() > 0)
		{
			String[] arr = noperm.toArray(new String[noperm.size()]);
			Permissions.setDenied(arr);

		}

	}

	/**
	 * Builds the message in this order: an optional low-memory paragraph, the scroll hint, the
	 * general text, then an optional security paragraph. onCreate passes (true, false) and the
	 * security button passes (false, true).
	 */
	private void showGoDialog(boolean lowMemory, boolean security) {
		String msg = "";
		if (lowMemory) {
			msg = instance.getString(R.string.dlg_android_go_low_memory);
			msg = new StringBuilder(String.valueOf(msg)).append("\n\n").toString();
		}
		msg = new StringBuilder(String.valueOf(msg)).append(instance.getString(R.string.about_version_scroll_to_end)).append("\n\n").toString();
		msg = new StringBuilder(String.valueOf(msg)).append(instance.getString(R.string.dlg_android_go_all)).toString();
		if (security) {
			msg = new StringBuilder(String.valueOf(msg)).append("\n\n").toString();
			msg = new StringBuilder(String.valueOf(msg)).append(instance.getString(R.string.dlg_android_go_security)).toString();
		}
		DialogHelper.showYesNeutralDismissDialog(instance, msg, new AndroidGoCallback(this));
	}

	public void onClickAllButton(View v) {
		// While a global dialog is open, a tap closes that dialog's activity and is otherwise
		// ignored.
		if (GlobDialog.isShown) {
			GlobDialog.activity.finish();
			return;
		}
		switch (v.getId())
		{
		case R.id.qs_desc_kbd:
			AppSettings.showTextWindow(instance, R.string.ann, "_desc_kbd.txt", 1);
			break;
		case R.id.qs_android_go_security:
			showGoDialog(false, true);
			break;
		case R.id.qs_ann_perm:
			String msg = instance.getString(R.string.perm_expl1);
			if (AppSettings.getSdkVersion() >= 23) {
				msg = new StringBuilder(String.valueOf(msg)).append("\n\n").toString();
				msg = new StringBuilder(String.valueOf(msg)).append(instance.getString(R.string.perm_expl3)).toString();
			}
			AppSettings.showTextWindow(instance, R.string.qs_ann_perm, msg, 12);
			break;
		case R.id.qs_toast_perm:
			DialogHelper.showThreeResDialog(instance, instance.getString(R.string.qs_help_need_toast), R.string.system_setting_app, R.string.ok, 0, new AppSettingsCallback(this));
			break;
		case R.id.qs_about:
		case R.id.qs_about_expand:
			// Toggles the about text; collapsing returns it to collapsedMaxLines, and expanding
			// raises the limit to the line count the view currently reports.
			if (aboutExpanded) {
				aboutExpanded = false;
				aboutText.setMaxLines(collapsedMaxLines);
				aboutExpandView.setText(R.string.qs_ann_expand);
			}
			else {
				aboutExpanded = true;
				int lc = aboutText.getLineCount();
				aboutText.setMaxLines(lc);
				aboutExpandView.setText(R.string.qs_ann_roll_up);
			}
			break;
		}
	}

	public void onClick(View v) {
		if (GlobDialog.isShown) {
			GlobDialog.activity.finish();
			return;
		}
		// When permissions are missing, the click goes on only if Permissions.request returns
		// true; otherwise it stops before the switch and before refreshButtons.
		if (Permissions.isGranted(instance)) {

		}
		else
			if (!Permissions.request(instance, Permissions.getPermissions(), Permissions.requestCode))
				return;
		Intent intent;
		switch (v.getId()) {
		case R.id.qs_enable_kbd:
			intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
			startActivityForResult(intent, 0);
			break;

		case R.id.qs_activate_kbd:
			InputMethodManager imm = (InputMethodManager)getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.showInputMethodPicker();
			break;

		case R.id.qs_sel_lang:
				// lngs refers to the same array as AppSettings.appLangs, so the sort reorders the
				// shared array in place.
				final String [] lngs = AppSettings.appLangs;
				Arrays.sort(lngs);
				// The list holds one extra slot: index 0 is the default entry, and each later
				// index i shows lngs[i - 1] as "code - name". For three languages, the loop fills
				// slots 1 and 2 and the last slot, 3, gets lngs[2].
				final String [] slngs = new String[lngs.length + 1];
				slngs[0] = instance.getString(R.string.qs_sel_lang_def);
				for (int i1 = 1; i1 < lngs.length; i1++) {
					slngs[i1] = LanguageEntry.displayNameOf(lngs[i1 - 1], AppSettings.language);
					slngs[i1] = new StringBuilder(String.valueOf(lngs[i1 - 1])).append(" - ").append(slngs[i1]).toString();
				}
				// Last language entry
				slngs[slngs.length - 1] = LanguageEntry.displayNameOf(lngs[lngs.length - 1], AppSettings.language);
				// slngs[lngs.length] is the same slot as slngs.length - 1, so the name computed on
				// the line above becomes "code - name".
				slngs[slngs.length - 1] = new StringBuilder(String.valueOf(lngs[lngs.length - 1])).append(" - ").append(slngs[lngs.length]).toString();
				int layoutId = R.layout.tpl_instr_list_light;
				if (ThemeUtils.isDefaultTheme())
					layoutId = R.layout.tpl_instr_list_dark;
				final ArrayAdapter<String> adlng = new ArrayAdapter<String>(instance, layoutId, slngs);
				DialogHelper.showListDialog(instance, adlng, instance.getString(R.string.qs_sel_lang), new LanguageChangeCallback(this, lngs));
			break;

		case R.id.qs_load_pref:
			JbKbdPreferenceAct.loadPreferences(instance, false);
			break;

		case R.id.qs_load_buffer:
			JbKbdPreferenceAct.loadClipboard(instance, false);
			break;

		case R.id.qs_add_shortcut:
			LinearLayout content = new LinearLayout(instance);
			content.setOrientation(LinearLayout.VERTICAL);
			TextView helphint = new TextView(instance);
			helphint.setPadding(10, 5, 10, 5);
			helphint.setGravity(Gravity.CENTER_HORIZONTAL);
			helphint.setTextSize(20F);
			helphint.setText(R.string.qs_btn6);
			content.addView(helphint);
			LinearLayout ll = createShortcutItem(R.string.fv_title, R.drawable.icon_fv);
			content.addView(ll);
			ll = createShortcutItem(R.string.te_title, R.drawable.icon_edit);
			content.addView(ll);
			ll = createShortcutItem(R.string.sc_title, R.drawable.icon_skin);
			content.addView(ll);
			ll = createShortcutItem(R.string.euv_title, R.drawable.icon_vocab);
			content.addView(ll);
			ll = createShortcutItem(R.string.mm_runapp, R.drawable.icon_run);
			content.addView(ll);
			DialogHelper.showViewDialog(instance, content, instance.getString(R.string.mm_close), null, null, null);
			break;

		case R.id.qs_sel_layout:
			AppSettings.runActivity(LangSetActivity.class, instance, Quick_setting_act.helpExtraKey, 1);
			break;
		case R.id.qs_height_kbd:
			int orient = AppSettings.getOrientation(instance);
			// Any orientation other than portrait is passed on as landscape.
			if (orient != Configuration.ORIENTATION_PORTRAIT)
				orient = Configuration.ORIENTATION_LANDSCAPE;
			AppSettings.showHeightSetting(instance, orient);
			break;
		case R.id.qs_sel_skin:
			AppSettings.reloadSkins();
			try {
				int j = AppSettings.getKeyboardState(this);
				// Skin selection needs keyboard state 2 or more; below that, only a warning toast
				// is shown. The break leaves the switch, so refreshButtons still runs, and any
				// exception while starting the activity is swallowed.
				if (j < 2) {
					AppSettings.showToast(getString(R.string.kbd_warning));
					break;
				}
				intent = new Intent(Intent.ACTION_VIEW).setComponent(new ComponentName(this, SetKbdActivity.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("", 6);
				startActivity (intent);
			} catch (Throwable e) {
			}
			break;
		case R.id.qs_where_ac_show:
			String[] set_key_ac_place = {
					instance.getString(R.string.set_key_ac_place_0),
					instance.getString(R.string.set_key_ac_place_1),
					instance.getString(R.string.set_key_ac_place_2),
					instance.getString(R.string.set_key_ac_place_3) };
			layoutId = R.layout.tpl_instr_list_light;
			if (ThemeUtils.isDefaultTheme())
				layoutId = R.layout.tpl_instr_list_dark;
			final ArrayAdapter<String> adap = new ArrayAdapter<String>(instance, layoutId, set_key_ac_place);
			// The four placement labels are listed in index order 0 to 3.
			DialogHelper.showListDialog(instance, adap, instance.getString(R.string.set_key_ac_place_desc), new VocabPlaceCallback(this));
			break;

		case R.id.qs_save:
			// The exit dialog is raised before the save, but the save does not wait for the
			// answer; the flags are written at once.
			showExitDialog();
			saveSettings();
			break;

		default:
			break;
		}
		// Runs after every handled click, so button states follow any change the click made.
		refreshButtons();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning from system input settings or the picker can change the keyboard state, so
		// buttons are restyled on every resume.
		refreshButtons();
	}

	/**
	 * Prefixes the label with the given icon characters, sized to 55 pixels by the span over the
	 * first chars.length characters. When hide is true, or keyboardState is at least minLevel, the
	 * button shows its text and is clickable; otherwise the text moves to the hint and clicks are
	 * disabled.
	 */
	private void styleButton(Button button, int resId, boolean hide, int minLevel, char ...chars) {
		if (button == null)
			return;
		if (resId == 0)
			return;
		String text = instance.getString(resId);
		button.setTypeface(ViewStyler.typeface);
		String iconStr = "";
		final int len = chars.length;
		for (char ch : chars)
			iconStr += ch;
		iconStr += " " + text;
		spannedText = new SpannableString(iconStr);
		spannedText.setSpan(new AbsoluteSizeSpan(55), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (hide || keyboardState >= minLevel) {
				button.setText(spannedText);
				button.setHint("");
				button.setClickable(true);
			} else {
				button.setText("");
				button.setHint(spannedText);
				button.setClickable(false);
			}
	}

	private void setLoadPrefButton(Button button, char ... chars) {
		styleButtonText(button, instance.getString(R.string.set_key_load_pref), chars);
	}

	/**
	 * Same icon prefix as styleButton but always enabled; a null text becomes empty, and with no
	 * chars the span covers zero characters.
	 */
	private void styleButtonText(Button button, String text, char ... chars) {
		if (button == null)
			return;
		if (text == null)
			text = "";
		button.setTypeface(ViewStyler.typeface);
		String sym = "";
		final int len = chars.length;
		for (char ch : chars)
			sym += ch;
		sym += " " + text;
		spannedText = new SpannableString(sym);
		spannedText.setSpan(new AbsoluteSizeSpan(55), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		button.setText(spannedText);
		button.setHint("");
		button.setClickable(true);
	}

	/**
	 * State 1 or higher marks the keyboard as enabled and opens the store in the files directory
	 * if it is closed. State 2 or higher reveals the extra controls, while state below 2 resets
	 * the first three flags. Controls are only ever made visible here, never hidden again.
	 */
	public final void refreshButtons() {
		keyboardState = AppSettings.getKeyboardState(instance);
		if (keyboardState > 0) {
			AppSettings.onKeyboardEnabled();
			if (prefs != null)
				if (!prefs.isOpen())
				{
					prefs.open(instance.getFilesDir().getAbsolutePath(), "");
				}
		}

		currentButton = findViewById(R.id.qs_activate_kbd);
		if (currentButton != null)
			styleButton(currentButton, R.string.qs_btn2, false, 1, '\u0256');
		if (keyboardState < 2) {
			AppSettings.qsFlags[0] = 0;
			AppSettings.qsFlags[1] = 0;
			AppSettings.qsFlags[2] = 0;
		}
		currentButton = findViewById(R.id.qs_sel_lang);
		if (currentButton != null)
			styleButton(currentButton, R.string.qs_sel_lang, false, 2, '\u026c');
		pressBackHint = findViewById(R.id.qs_help_press_back_button);
		if (pressBackHint != null)
			if (keyboardState >=  2)
				pressBackHint.setVisibility(View.VISIBLE);
		LinearLayout ll = findViewById(R.id.qs_ll_additional_btn);
		if (ll != null)
			if (keyboardState >= 2)
				ll.setVisibility(View.VISIBLE);
		currentButton = findViewById(R.id.qs_load_pref);
		if (currentButton != null) {
			// The load buttons appear only when their directory lists at least one file.
			if (keyboardState >= 2) {
				File dir = new File(JbKbdPreferenceAct.getPrefDir());
				presetFiles = AppSettings.listFiles(dir, null);
				if (presetFiles != null && presetFiles.length > 0) {
					setLoadPrefButton(currentButton);
					currentButton.setVisibility(View.VISIBLE);
				}
			}
		}
		currentButton = findViewById(R.id.qs_load_buffer);
		if (currentButton != null) {
			if (keyboardState >= 2) {
				File dir = new File(AppSettings.getAppDir() + ClipboardReceiver.clipboardDir);
				presetFiles = AppSettings.listFiles(dir, null);
				if (presetFiles != null && presetFiles.length > 0) {
					String text = instance.getString(R.string.set_key_load_clipbrd);
					text += "\n" + instance.getString(R.string.sometimes_need);
					styleButtonText(currentButton, text);
					currentButton.setVisibility(View.VISIBLE);
				}
			}
		}
		currentButton = findViewById(R.id.qs_add_shortcut);
		if (currentButton != null) {
			if (keyboardState >= 2) {
				currentButton.setVisibility(View.VISIBLE);
				currentButton.setClickable(true);
			}
		}

		currentButton = findViewById(R.id.qs_sel_layout);
		if (currentButton != null)
			styleButton(currentButton, R.string.qs_btn3, false, 2, '\u026c', '\u0256');
		currentButton = findViewById(R.id.qs_height_kbd);
		if (currentButton != null)
			styleButton(currentButton, R.string.set_keyboard_height, false, 2, '\u1217', '\u0256');
		currentButton = findViewById(R.id.qs_sel_skin);
		if (currentButton != null)
			styleButton(currentButton, R.string.qs_btn4, false, 2, '\u0274', '\u0256');
		currentButton = findViewById(R.id.qs_where_ac_show);
		if (currentButton != null)
			if (keyboardState >= 2 && AppSettings.qsFlags[1] == 1) {
				currentButton.setText(R.string.set_key_ac_place_desc);
				currentButton.setHint("");
				currentButton.setClickable(true);
			}
			else {
				currentButton.setText("");
				currentButton.setHint(R.string.set_key_ac_place_desc);
				currentButton.setClickable(false);
			}
		currentButton = findViewById(R.id.qs_save);
		if (currentButton != null)
			if (keyboardState != 2) {
				currentButton.setText("");
				currentButton.setHint(R.string.save);
				currentButton.setClickable(false);
			}
			else {
				currentButton.setText(R.string.save);
				currentButton.setHint("");
				currentButton.setClickable(true);
			}
	}

	@Override
	public void onBackPressed() {
		// When the preference screen is also open and the state is not 2, both activities close
		// and the method returns before saving.
		if (JbKbdPreferenceAct.inst != null) {
			if (AppSettings.getKeyboardState(instance) != 2) {
                JbKbdPreferenceAct.inst.finish();
                finish();
                return;
            }
		}
			if (AppSettings.getKeyboardState(instance) == 2)
				if (AppSettings.qsFlags[0] == 1) if (AppSettings.qsFlags[1] == 1) if (AppSettings.qsFlags[2] == 1) {
					long installTime = DeviceInfo.getFirstInstallTime(instance);
					Date date = new Date();
					long currentTime = date.getTime();
					boolean needFinish = false;
					// 30 days after installation
					if (installTime >=0 && currentTime >= installTime + 2592000000L)
						needFinish = true;
					if (needFinish) {
						finish();
					} else {
						showExitDialog();
					}
				} else
					finish();
				else
					finish();
				else
					finish();
			else
				finish();
		// The flags are saved on every path that reaches here, including the dialog path where the
		// screen stays open.
		saveSettings();
		return;
	}

	private void showExitDialog() {
		// Skips opening a second dialog on top of one already shown.
		if (GlobDialog.isShown)
			return;
		DialogHelper.showYesNoDialog(instance, instance.getString(R.string.qs_end_msg), new FinishCallback(this));
	}

	/**
	 * Writes only flags 0 to 4 as a comma-separated string such as "1,1,0,0,0", the format
	 * onCreate parses back. An invalid store is dropped and nothing is written.
	 */
	public static void saveSettings() {
		if (prefs == null)
			prefs = new PrefStore(instance);
		if (!prefs.isValid()) {
			prefs = null;
			return;
		}
		prefs.putString("quick_setting", AppSettings.qsFlags[0] + "," + AppSettings.qsFlags[1] + "," + AppSettings.qsFlags[2] +
				"," + AppSettings.qsFlags[3] + "," + AppSettings.qsFlags[4]);
	}

	static void createShortcut(int resId) {
		Intent shortcutIntent = new Intent();
		shortcutIntent.setAction(Intent.ACTION_RUN);
		String name = instance.getString(resId);
        // An unknown resource id keeps the generic icon and leaves the intent without a component.
        int iconRId = R.drawable.icon;
		switch (resId) {
		case R.string.fv_title:
			shortcutIntent.setComponent(new ComponentName(instance, FontViewerAct.class));
			iconRId = R.drawable.icon_fv;
			break;
		case R.string.te_title:
			shortcutIntent.setComponent(new ComponentName(instance, TextEditorAct.class));
			iconRId = R.drawable.icon_edit;
			break;
		case R.string.sc_title:
			shortcutIntent.setComponent(new ComponentName(instance, SkinConstructorAct.class));
			iconRId = R.drawable.icon_skin;
			break;
		case R.string.euv_title:
			iconRId = R.drawable.icon_vocab;
			shortcutIntent.setComponent(new ComponentName(instance, EditUserVocabAct.class));
			break;
		case R.string.mm_runapp:
			shortcutIntent.setComponent(new ComponentName(instance, RunappAct.class));
			iconRId = R.drawable.icon_run;
		default:
			break;
		}
		// Below API 26 the launcher install broadcast is used; from 26 the ShortcutManager pin
		// request is used instead, with the display name as the shortcut id, so names that are the
		// same produce the same id.
		if (AppSettings.getSdkVersion() < 26) {
			shortcutIntent.putExtra("duplicate", false);
			Intent intent = new Intent();
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(instance, iconRId));
			intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			instance.sendBroadcast(intent);
		} else {
			ShortcutManager sm = instance.getSystemService(ShortcutManager.class);
			if (sm != null) {
				ShortcutInfo si = new ShortcutInfo.Builder(instance, name).setShortLabel(name)
						.setIcon(Icon.createWithResource(instance, iconRId)).setIntent(shortcutIntent)
						.setLongLabel(name).build();
				PendingIntent pendingIntent;
				// The same intent serves as the pin callback. FLAG_IMMUTABLE is included because
				// the platform requires a mutability flag on pending intents from Android 12.
				pendingIntent = PendingIntent.getActivity(instance, 0, shortcutIntent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				sm.requestPinShortcut(si, pendingIntent.getIntentSender());
			}
		}

	}

	private LinearLayout createShortcutItem(int nameResId, int iconResId) {
		LinearLayout ll = new LinearLayout(instance);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		// The row id is set to the name string resource id, which is the same value createShortcut
		// switches on.
		ll.setId(nameResId);
		int color;
		// The background color is picked from the theme and also passed to the click listener.
		if (ThemeUtils.isDefaultTheme())
			color = Color.BLACK;
		else
			color = Color.WHITE;
		ll.setBackgroundColor(color);
		View.OnClickListener clickList = new ButtonFlashClickListener(this, color);
		ll.setOnClickListener(clickList);
		ImageView imageView = new ImageView(instance);
		// size in pixels
		buttonParams = new LinearLayout.LayoutParams(92,
				92);
		buttonParams.setMargins(5, 5, 5, 5);
		imageView.setLayoutParams(buttonParams);
		imageView.setImageResource(iconResId);
		ll.addView(imageView);
		TextView text = new TextView(instance);
		text.setPadding(10, 5, 10, 5);
		text.setGravity(Gravity.CENTER_HORIZONTAL);
		text.setText(nameResId);
		ll.addView(text);
		return ll;
	}

}
