/*
 * Robolectric tests of the main settings activity, quick setup and the about screens. Helpers
 * drive the newest dialog, read the next started intent, and hold keys on a running keyboard. Each
 * test depends on whether the keyboard is switched on. `enableKeyboard` sets that state through
 * the input method manager's shadow and secure settings before launch, and it decides which first
 * dialog appears. `setUp` clears the static service instance and the quick-setup flags, because
 * both are shared between tests.
 */
package com.landavio.JbakKeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.landavio.ctrl.PrefStore;

import java.io.File;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class JbKbdPreferenceActTest {
    /**
     * The Robolectric application used for system services, preferences and string lookups.
     */
    Application app;

    @Before
    public void setUp() {
        // Quick-setup flags are static; left over from another test, they would change which
        // buttons quick setup enables and what it saves.
        app = RuntimeEnvironment.getApplication();
        ServiceJbKbd.instance = null;
        java.util.Arrays.fill(AppSettings.qsFlags, 0);
    }

    /** The keyboard switched on and chosen (state 2). */
    void enableKeyboard() {
        // The enabled list holds only this keyboard, and the default input method points to the
        // same service component.
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(app.getPackageName(), ServiceJbKbd.class.getName(), "kbd", null)));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                app.getPackageName() + "/" + ServiceJbKbd.class.getName());
    }

    JbKbdPreferenceAct launch() {
        // A launcher intent, as when the app is opened from the home screen.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, JbKbdPreferenceAct.class);
        return Robolectric.buildActivity(JbKbdPreferenceAct.class, main).setup().get();
    }

    /**
     * Presses a button on the newest dialog, then idles the main looper so the work that button
     * posts has run.
     */
    static void click(int which) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void clickItem(int pos) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks a list item of the newest dialog through its shadow and lets the posted work run.
        shadowOf(d).clickOnItem(pos);
        ShadowLooper.idleMainLooper();
    }

    static String message(Activity act) {
        // Always reads the newest dialog, which may belong to any activity.
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    static Intent next(Activity act) {
        return shadowOf(act).getNextStartedActivity();
    }

    /** Clicks a preference inside a sub-screen, as its list does. */
    static void clickIn(JbKbdPreferenceAct act, String screen, String key) {
        // The sub-screen is passed as the parent so the click goes through the same path as a tap
        // in that screen's list.
        PreferenceScreen ps = (PreferenceScreen) act.findPreference(screen);
        act.onPreferenceTreeClick(ps, ps.findPreference(key));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void newUserOpensSettingsScreensAndChangesASetting() {
        JbKbdPreferenceAct act = launch();
        assertSame(act, JbKbdPreferenceAct.inst);
        // not switched on yet: the quick setup is offered
        assertEquals(act.getString(R.string.pref_setup_msg), message(act));
        click(DialogInterface.BUTTON_POSITIVE);
        Intent qs = next(act);
        assertEquals(Quick_setting_act.class.getName(), qs.getComponent().getClassName());
        // Quick setup opened from the settings is marked with the extra value 1.
        assertEquals(1, qs.getIntExtra("calling_from_preference_act", 0));
        assertTrue(act.getListView().getAdapter().getCount() >= 17);
        for (int id : new int[]{R.id.pref_btn_unload_kbd, R.id.unload_btn_to_end, R.id.unload_btn_go_reserve})
            assertEquals(View.VISIBLE, act.findViewById(id).getVisibility());

        // entries open their screens (by class name while those screens are not in the build)
        String[][] entries = {{"set_kbd_act_5", "SetKbdActivity"}, {"set_kbd_act_6", "SetKbdActivity"},
                {"set_kbd_act_1", "SetKbdActivity"}, {"set_kbd_act_8", "SetKbdActivity"},
                {"set_font_main", "SetFontActivity"}, {"set_font_ac", "SetFontActivity"}, {"set_sound", "SetSoundAct"},
                {"set_ac_color", "AcColorAct"}, {"set_clipbrd_sync", "ClipbrdSyncAct"}, {"set_popup", "PopupKbdSetting"},
                {"set_gestures", "GestureCreateAct"}, {"quick_setting", "Quick_setting_act"}};
        // `substring(12)` drops the 12 characters of "set_kbd_act_", so "set_kbd_act_8" must pass
        // 8 under the empty extra key.
        for (String[] e : entries) {
            act.openPreference(e[0]);
            Intent in = next(act);
            assertEquals(e[0], "com.landavio.JbakKeyboard." + e[1], in.getComponent().getClassName());
            if (e[0].startsWith("set_kbd_act_"))
                assertEquals(Integer.parseInt(e[0].substring(12)), in.getIntExtra("", 0));
        }
        // A freshly launched activity is used so the intent read is the font screen's, opened for
        // the suggestion font's key `pAcFont`.
        assertEquals("pAcFont", next(launchAndOpen("set_font_ac")).getStringExtra("pref_key"));

        // buttons under the list
        act.findViewById(R.id.unload_btn_go_about).performClick();
        assertEquals(AboutActivity.class.getName(), next(act).getComponent().getClassName());
        act.findViewById(R.id.unload_btn_go_runapp).performClick();
        assertEquals(com.landavio.tools.RunappAct.class.getName(), next(act).getComponent().getClassName());
        // the default-word editor needs the running keyboard: without it the reserve screen opens and an error shows
        act.findViewById(R.id.unload_btn_go_ac_defword_edit).performClick();
        assertEquals(act.getString(R.string.kbdact_error_open), message(act));

        // the background picker is a file browser
        act.openPreference("kbd_background");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // a setting of the "other settings" screen (also opened from the keyboard's menu by key)
        AppSettings.showPreferenceScreen(app, "screen_other_preferense");
        act = Robolectric.buildActivity(JbKbdPreferenceAct.class, next(act)).setup().get();
        assertTrue(((PreferenceScreen) act.findPreference("screen_other_preferense")).getDialog().isShowing());
        CheckBoxPreference scroll = (CheckBoxPreference) act.findPreference("scroll_type_layout_p");
        assertTrue(AppSettings.getPreferences(act).getBoolean("scroll_type_layout_p", true));
        // Clicking toggles the box from its default true and writes false at once.
        scroll.performClick((PreferenceScreen) act.findPreference("screen_other_preferense"));
        assertFalse(scroll.isChecked());
        assertFalse(AppSettings.getPreferences(act).getBoolean("scroll_type_layout_p", true));
        IntPreference longPress = (IntPreference) act.findPreference("int_long_press");
        // The long-press delay shows 500 when nothing is stored.
        assertEquals("500", longPress.getText());
        longPress.setText("750");
        assertEquals(750, AppSettings.getPreferences(act).getInt("int_long_press", 0));
        // Text that is not a number is not stored, so the saved value stays 750.
        longPress.setText("abc");
        assertEquals(750, AppSettings.getPreferences(act).getInt("int_long_press", 0));
    }

    @Test
    public void theKeyboardRepeatsAHeldKeyWithTheDelaysSetOnTheSettingsScreen() {
        enableKeyboard();
        // Stored as answered already, so no update question covers the screen.
        AppSettings.getPreferences(app).edit().putBoolean("quick_download_dont_ask", true).commit();
        JbKbdPreferenceAct act = launch();
        act.openPreference("screen_other_preferense");
        ((IntPreference) act.findPreference("int_first_repeat")).setText("600");
        ((IntPreference) act.findPreference("int_next_repeat")).setText("100");

        KeyboardHost host = new KeyboardHost(android.view.inputmethod.EditorInfo.IME_ACTION_NONE, android.text.InputType.TYPE_CLASS_TEXT);
        host.editor.setText("abcdefghij");
        host.editor.setSelection(10);
        android.inputmethodservice.Keyboard.Key del = host.key(-5);
        // With no repeat before release only one character goes.
        hold(host, del, 560);   // the defaults (400, then every 50) would have deleted 4 by now
        assertEquals("abcdefghi", host.text());
        // The three repeats remove three characters, "abcdefghi" becoming "abcdef".
        hold(host, del, 860);   // 600, 700, 800
        assertEquals("abcdef", host.text());
    }

    /**
     * Presses at the key's centre, advances the main looper by `ms` so timed repeats fire, then
     * releases at the same point.
     */
    static void hold(KeyboardHost host, android.inputmethodservice.Keyboard.Key k, long ms) {
        long t = android.os.SystemClock.uptimeMillis();
        int x = k.x + k.width / 2, y = k.y + k.height / 2;
        host.view().onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
        host.view().onTouchEvent(android.view.MotionEvent.obtain(t, t + ms, android.view.MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    JbKbdPreferenceAct launchAndOpen(String key) {
        JbKbdPreferenceAct act = launch();
        act.openPreference(key);
        return act;
    }

    @Test
    public void resetAsksTwiceThenClearsTheSettingsAndCloses() {
        enableKeyboard();
        // 900 is a non-default value, so keeping it after the negative answer and clearing it
        // after the reset are both visible.
        AppSettings.getPreferences(app).edit().putBoolean("quick_download_dont_ask", true).putInt("int_long_press", 900).commit();
        JbKbdPreferenceAct act = launch();
        clickIn(act, "reserve_screen", "reset_settings");
        assertEquals(act.getString(R.string.pref_reset_q1), message(act));
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(900, AppSettings.getPreferences(app).getInt("int_long_press", 0));
        clickIn(act, "reserve_screen", "reset_settings");
        click(DialogInterface.BUTTON_POSITIVE);
        // Yes to the first question only brings a second one; nothing is cleared yet.
        assertEquals(act.getString(R.string.pref_reset_q2), message(act));
        assertEquals(900, AppSettings.getPreferences(app).getInt("int_long_press", 0));
        SecurityManager old = System.getSecurityManager();
        // `checkPermission` allows every other check; `checkExit` turns `System.exit` into an
        // exception the test can catch.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission p) {}
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            click(DialogInterface.BUTTON_POSITIVE);
            fail("the program closes after a reset");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous security manager is restored even if the assertion fails, so later
            // tests can exit normally.
            System.setSecurityManager(old);
        }
        assertTrue(AppSettings.getPreferences(app).getAll().isEmpty());
    }

    @Test
    public void savedSettingsAndClipboardGoToTheirFolderAndComeBack() {
        enableKeyboard();
        JbKbdPreferenceAct act = launch();
        // set up already: the update question, with a box not to ask again
        AlertDialog upd = (AlertDialog) ShadowDialog.getLatestDialog();
        // The "don't ask again" box is the second child of the dialog's custom view, and ticking
        // it is stored at once.
        android.widget.CheckBox dontAsk = (android.widget.CheckBox) ((android.view.ViewGroup) shadowOf(upd).getView()).getChildAt(1);
        dontAsk.performClick();
        assertTrue(AppSettings.getPreferences(app).getBoolean("quick_download_dont_ask", false));
        click(DialogInterface.BUTTON_POSITIVE);
        // Yes opens the `check_upd_app` screen as a dialog.
        assertTrue(((PreferenceScreen) act.findPreference("check_upd_app")).getDialog().isShowing());
        // nothing saved yet: loading says so
        clickIn(act, "reserve_screen", "load_pref");
        assertEquals(act.getString(R.string.pref_no_saved), message(act));
        clickIn(act, "reserve_screen", "load_clipbrd");
        assertEquals(act.getString(R.string.pref_no_saved), message(act));

        // Values written after the save are what the load must bring back.
        AppSettings.getPreferences(act).edit().putInt("int_next_repeat", 70).putString("lang_app", "en").commit();
        clickIn(act, "reserve_screen", "save_pref");
        File[] saved = new File(JbKbdPreferenceAct.getPrefDir()).listFiles();
        assertEquals(1, saved.length);
        // The preferences are cleared and given a different value plus an extra key. After
        // loading, the extra key must be gone, so a load replaces the whole set.
        AppSettings.getPreferences(act).edit().clear().putInt("int_next_repeat", 10).putString("extra", "x").commit();
        clickIn(act, "reserve_screen", "load_pref");
        clickItem(0);
        assertEquals(70, AppSettings.getPreferences(act).getInt("int_next_repeat", 0));
        assertEquals("en", AppSettings.getPreferences(act).getString("lang_app", null));
        assertFalse(AppSettings.getPreferences(act).contains("extra"));
        // the settings screen is rebuilt to show the loaded settings
        assertEquals(act.getString(R.string.settings_saved), message(act));
        click(DialogInterface.BUTTON_POSITIVE);
        // Loading settings marks that a restart is needed.
        assertTrue(com.landavio.setup.SetupWizard.needRestart);

        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, "kept text"));
        clickIn(act, "reserve_screen", "save_clipbrd");
        cm.setPrimaryClip(ClipData.newPlainText(null, "other"));
        // Called directly with false; the first item of the list it shows restores the saved clip.
        JbKbdPreferenceAct.backupClipboard(act, false);
        clickItem(0);
        assertEquals("kept text", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void quickSetupFollowsTheKeyboardStateAndSavesItsChoices() {
        Quick_setting_act qs = Robolectric.buildActivity(Quick_setting_act.class).setup().get();
        Button lang = qs.findViewById(R.id.qs_sel_lang);
        // Until the keyboard is enabled, the language button is blank and cannot be clicked.
        assertFalse(lang.isClickable());
        assertEquals("", lang.getText().toString());
        assertTrue(qs.findViewById(R.id.qs_enable_kbd).isClickable());
        qs.findViewById(R.id.qs_enable_kbd).performClick();
        // The enable button opens the system screen for input method settings.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, next(qs).getAction());

        enableKeyboard();
        // `onResume` reads the keyboard's state again and unlocks the later steps.
        qs.onResume();
        assertTrue(lang.isClickable());
        assertTrue(lang.getText().toString().endsWith(qs.getString(R.string.qs_sel_lang)));
        assertEquals(View.VISIBLE, qs.findViewById(R.id.qs_ll_additional_btn).getVisibility());
        assertTrue(qs.findViewById(R.id.qs_save).isClickable());

        // interface language: the list's third entry is the second language
        lang.performClick();
        clickItem(2);
        assertEquals(AppSettings.appLangs[1], AppSettings.getPreferences(qs).getString("lang_app", null));
        assertEquals(AppSettings.appLangs[1], AppSettings.language);
        // Each step records its own quick-setup flag; the language step stores 2 in index 3.
        assertEquals(2, AppSettings.qsFlags[3]);

        // suggestion bar place
        qs.findViewById(R.id.qs_where_ac_show).performClick();
        // Item 3 stores the placement "3" as a string and sets flag 2 to 1.
        clickItem(3);
        assertEquals("3", AppSettings.getPreferences(qs).getString("ac_place", null));
        assertEquals(1, AppSettings.qsFlags[2]);
        assertTrue(new File(AppSettings.getAppDir() + "vocab/").isDirectory());
        assertEquals(qs.getString(R.string.qs_btn5_help), message(qs));   // no dictionaries yet: a download link
        click(DialogInterface.BUTTON_POSITIVE);
        // The started intent carries the view intent for the download link as its `EXTRA_INTENT`.
        Intent link = next(qs).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().startsWith("https://"));

        // skin: the skin chooser (SetKbdActivity mode 6)
        qs.findViewById(R.id.qs_sel_skin).performClick();
        Intent skin = next(qs);
        assertEquals("com.landavio.JbakKeyboard.SetKbdActivity", skin.getComponent().getClassName());
        assertEquals(6, skin.getIntExtra("", 0));

        // home-screen shortcuts, pinned through the launcher
        qs.findViewById(R.id.qs_add_shortcut).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.string.fv_title).performClick();
        // The picked entry is pinned through the shortcut manager, with the entry's title as its
        // short label.
        android.content.pm.ShortcutManager sm = qs.getSystemService(android.content.pm.ShortcutManager.class);
        assertEquals(qs.getString(R.string.fv_title), sm.getPinnedShortcuts().get(0).getShortLabel().toString());

        // save: the flags go to the settings file, and the exit question comes
        qs.findViewById(R.id.qs_save).performClick();
        assertEquals(qs.getString(R.string.qs_end_msg), message(qs));
        // The flags are saved joined by commas: index 2 holds 1 from the placement and index 3
        // holds 2 from the language.
        assertEquals("0,0,1,2,0", readQuickSetting());
        // No to the exit question closes quick setup.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(qs.isFinishing());
    }

    @Test
    public void quickSetupBackAsksToFinishOnlyInTheFirst30Days() {
        enableKeyboard();
        android.content.pm.PackageInfo pi = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Installed 29 days ago (86,400,000 ms per day), so Back asks before finishing; at 31 days
        // it finishes without asking.
        pi.firstInstallTime = System.currentTimeMillis() - 29L * 86400000L;
        Quick_setting_act qs = Robolectric.buildActivity(Quick_setting_act.class).setup().get();
        // Flags 0 to 2 are set so the steps count as done.
        AppSettings.qsFlags[0] = AppSettings.qsFlags[1] = AppSettings.qsFlags[2] = 1;
        qs.onBackPressed();
        assertEquals(qs.getString(R.string.qs_end_msg), message(qs));
        assertFalse(qs.isFinishing());
        pi.firstInstallTime = System.currentTimeMillis() - 31L * 86400000L;
        qs.onBackPressed();
        assertTrue(qs.isFinishing());
    }

    static String readQuickSetting() {
        return new PrefStore(RuntimeEnvironment.getApplication()).getString("quick_setting");
    }

    @Test
    public void quickSetupRemembersADoneStepAndOpensTheLayoutChoice() {
        enableKeyboard();
        Quick_setting_act qs = Robolectric.buildActivity(Quick_setting_act.class).setup().get();
        AppSettings.qsFlags[1] = 1;   // the skin chosen
        // Back saves the flags; after the static array is zeroed, the new activity can only get
        // the done step from storage.
        qs.onBackPressed();
        java.util.Arrays.fill(AppSettings.qsFlags, 0);
        qs = Robolectric.buildActivity(Quick_setting_act.class).setup().get();
        Button place = qs.findViewById(R.id.qs_where_ac_show);
        assertTrue(place.isClickable());
        // The remembered step leaves the placement button clickable and showing its description.
        assertEquals(qs.getString(R.string.set_key_ac_place_desc), place.getText().toString());

        qs.findViewById(R.id.qs_sel_layout).performClick();
        Intent layouts = next(qs);
        assertEquals(LangSetActivity.class.getName(), layouts.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<LangSetActivity> layoutChoice = Robolectric.buildActivity(LangSetActivity.class, layouts).setup();
        assertEquals(qs.getString(R.string.set_select_layout), layoutChoice.get().getTitle().toString());
        // The layout chooser is destroyed so it does not stay active during later tests.
        layoutChoice.destroy();
    }

    @Test
    public void aboutScreenRefreshesAndTheMixerCopiesItsColour() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView text = about.findViewById(R.id.about_text);
        // The about text starts with the app's name, followed by the version name and code.
        assertTrue(text.getText().toString().startsWith(about.getString(R.string.ime_name) + " 2.39.01 (1)"));
        assertTrue(text.getText().toString().contains("APP: "));
        assertTrue(text.getText().toString().contains("AC: ?:0:lrd"));   // the stand-in check refuses
        text.setText("");
        about.findViewById(R.id.about_refresh).performClick();
        // Refresh asks first. Yes rebuilds the text, which then includes the screen density.
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(text.getText().toString().contains("DPI: "));
        about.findViewById(R.id.about_mixer).performClick();
        assertEquals(AboutActivity2.class.getName(), next(about).getComponent().getClassName());

        AboutActivity2 mixer = Robolectric.buildActivity(AboutActivity2.class).setup().get();
        ((SeekBar) mixer.findViewById(R.id.seekBar1)).setProgress(255);
        ((SeekBar) mixer.findViewById(R.id.seekBar2)).setProgress(128);
        ((SeekBar) mixer.findViewById(R.id.seekBar3)).setProgress(10);
        TextView hex = mixer.findViewById(R.id.textView4);
        // Each channel is written as two hex digits after a fixed alpha of ff: 255, 128 and 10
        // give ff, 80 and 0a.
        assertEquals("0xffff800a", hex.getText().toString());   // two digits each
        assertEquals(0xffff800a, ((TextView) mixer.findViewById(R.id.textViewRGB)).getCurrentTextColor());
        android.view.ViewGroup root = (android.view.ViewGroup) hex.getParent();
        // The copy button is the last child of the same parent as the hex text, and it puts that
        // text on the clipboard.
        root.getChildAt(root.getChildCount() - 1).performClick();   // the copy button
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("0xffff800a", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
