/*
 * Drives SetKbdActivity, which shows a different screen for each mode passed under the
 * empty-string extra key: 5 chooses a layout, 6 a skin, 7 and 8 calibrate touches, and 1 sets key
 * size and position over a live preview. Files are placed under the app directory before the
 * screen opens so that it lists them. The helpers click a view, pick a row from the latest list
 * dialog or confirm the latest alert, and each idles the main looper afterwards so the screen's
 * posted work is done before the next assertion. Several tests then build a KeyboardHost to check
 * that a saved choice reaches the running keyboard.
 */
package com.landavio.JbakKeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.landavio.ctrl.IntEditor;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetKbdActivityTest {
    @Before
    public void reset() {
        ServiceJbKbd.instance = null; // the service of an earlier test is gone
    }

    /**
     * Creates the folder under the app directory if needed and overwrites any file of that name;
     * returns the file so a test can check or delete it.
     */
    static File place(String dir, String name, String text) throws Exception {
        File d = new File(AppSettings.getAppDir() + dir);
        d.mkdirs();
        File f = new File(d, name);
        try (FileWriter out = new FileWriter(f)) {
            out.write(text);
        }
        return f;
    }

    static SetKbdActivity open(int mode) {
        return Robolectric.buildActivity(SetKbdActivity.class, new Intent().putExtra("", mode)).setup().get();
    }

    static void click(SetKbdActivity act, int id) {
        act.findViewById(id).performClick();
        // Idles so that whatever the click posted, such as a dialog or a step, is done before the
        // caller checks.
        ShadowLooper.idleMainLooper();
    }

    static String name(SetKbdActivity act) {
        return ((TextView) act.findViewById(R.id.keyboard_name)).getText().toString();
    }

    /** Picks a row of the list dialog shown last. */
    static void pick(int row) {
        Dialog d = ShadowDialog.getLatestDialog();
        // An AlertDialog built with items has its own ListView; for any other dialog, its window's
        // view tree is searched for a list.
        ListView list = d instanceof AlertDialog && ((AlertDialog) d).getListView() != null
                ? ((AlertDialog) d).getListView() : PopupKbdSettingTest.findList(d.getWindow().getDecorView());
        // Passes the row's child view when the list has laid it out and null otherwise, with the
        // row as both position and id.
        list.performItemClick(list.getChildCount() > row ? list.getChildAt(row) : null, row, row);
        ShadowLooper.idleMainLooper();
    }

    static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aLayoutIsChosenWithTheArrowsAndTheListAndSavedForPortrait() throws Exception {
        String path = place("keyboards", "en_abc.xml", "<Keyboard><Row><Key keyLabel=\"x\" /><Key keyLabel=\"y\" /></Row></Keyboard>").getAbsolutePath();
        SetKbdActivity act = open(5);
        assertEquals(getString(R.string.set_select_layout), act.getTitle().toString());
        String builtIn = name(act);
        // The built-in layout comes first and the placed en_abc.xml next, so next reaches the file
        // and prew returns to the built-in one.
        click(act, R.id.next);
        assertEquals("en_abc.xml", name(act));
        click(act, R.id.prew);
        assertEquals(builtIn, name(act));
        click(act, R.id.keyboard_name); // the list of the language's layouts
        pick(1);
        assertEquals("en_abc.xml", name(act));

        click(act, R.id.save); // portrait, landscape or both
        // Row 1 of the orientation dialog saves for portrait only: the portrait path is set and
        // the landscape one is left empty.
        pick(1);
        assertEquals(path, AppSettings.getPreferences().getString("kp_path_en", ""));
        assertEquals("", AppSettings.getPreferences().getString("kl_path_en", ""));
        assertEquals(act.getResources().getStringArray(R.array.screen_type_vars)[1],
                ((TextView) act.findViewById(R.id.screen_type)).getText().toString());

        ServiceJbKbd.instance = null;
        // A fresh host built after the save loads en_abc.xml, whose keys y and x type "yx".
        KeyboardHost host = new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_TEXT);
        host.type("y x");
        assertEquals("yx", host.text());
    }

    @Test
    public void steppingPastABrokenLayoutShowsTheRefusalAndTheScreenGoesOn() throws Exception {
        // The codes value is not a number and the Keyboard element is never closed, so this layout
        // cannot load.
        String path = place("keyboards", "en_broken.xml", "<Keyboard><Row><Key keyLabel=\"x\" codes=\"12a\" /></Row>").getAbsolutePath();
        // The broken layout is already the chosen one when the screen opens.
        AppSettings.getPreferences().edit().putString("kp_path_en", path).commit();
        SetKbdActivity act = open(5); // on the chosen layout
        click(act, R.id.prew);
        assertEquals(getString(R.string.kbd_name_qwerty), name(act));
        click(act, R.id.next);
        assertEquals("en_broken.xml", name(act));
        // The refusal toast names the broken file, and the preview keeps the built-in layout it
        // showed before.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("layout " + path));
        assertEquals("en_qwerty", ((JbKbdKeyboard) act.keyboardView.getKeyboard()).definition.path);
        // a screen whose preview shows the chosen layout as it is attached
        assertEquals("en_qwerty", ((JbKbdKeyboard) open(1).keyboardView.getKeyboard()).definition.path);
    }

    @Test
    public void aUserLayoutIsDeletedAfterTheConfirmAndABuiltInOneDecompiled() throws Exception {
        File file = place("keyboards", "en_abc.xml", "<Keyboard><Row><Key keyLabel=\"x\" /></Row></Keyboard>");
        SetKbdActivity act = open(5);
        // On the built-in layout only the copy-out button shows, because there is no user file to
        // delete.
        assertEquals(View.VISIBLE, act.findViewById(R.id.decompile_skin).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.delete).getVisibility());
        click(act, R.id.decompile_skin);
        // The built-in layout is written out as en_qwerty.xml; it is removed so that only the
        // placed file counts as a user layout below.
        File out = new File(AppSettings.getAppDir() + "keyboards/en_qwerty.xml");
        assertTrue(out.length() > 0);
        out.delete();

        click(act, R.id.next);
        assertEquals(View.VISIBLE, act.findViewById(R.id.delete).getVisibility());
        click(act, R.id.delete);
        assertTrue(file.exists()); // nothing gone before the answer
        yes();
        assertFalse(file.exists());
        // Only the built-in layout is left, and the screen falls back to it.
        assertEquals(1, AppSettings.listKeyboards("en").size());
        assertEquals(getString(R.string.kbd_name_qwerty), name(act));
    }

    @Test
    public void aSkinIsChosenWithTheArrowsAndTheListExportedOrOpenedAndBackRestoresTheFirst() throws Exception {
        File red = place("skins", "red.skin", "KeyBackStart=#ffff0000\nCategories=1\n");
        SetKbdActivity act = open(6);
        assertEquals(getString(R.string.skin_graphite), name(act)); // built-in number 4 at first
        click(act, R.id.next);
        assertEquals("red.skin", name(act));
        // Stepping to a skin applies it at once: the preference holds its path before anything is
        // saved.
        assertEquals(red.getAbsolutePath(), AppSettings.getPreferences().getString("kbd_skin_path", ""));
        // A user skin has no copy-out button.
        assertEquals(View.GONE, act.findViewById(R.id.decompile_skin).getVisibility());
        click(act, R.id.to_constructor);
        Intent started = Shadows.shadowOf(act).getNextStartedActivity();
        assertEquals("com.landavio.tools.SkinConstructorAct", started.getComponent().getClassName());
        // The constructor is started with the shown skin's file path.
        assertEquals(red.getAbsolutePath(), started.getStringExtra("data_external_skin_name"));

        click(act, R.id.prew);
        click(act, R.id.decompile_skin); // a built-in skin is copied out
        // A built-in skin is written to the save directory under its name.
        assertTrue(new File(AppSettings.getSaveDirectory(true) + "graphite").length() > 0);
        click(act, R.id.keyboard_name);
        pick(0);
        assertEquals(getString(R.string.skin_dark), name(act));
        // Built-in skins are stored by number; row 0 of the list is the dark skin, number 0.
        assertEquals("0", AppSettings.getPreferences().getString("kbd_skin_path", ""));
        act.onBackPressed(); // not saved: the skin chosen before
        assertEquals("4", AppSettings.getPreferences().getString("kbd_skin_path", ""));
    }

    @Test
    public void theOwnSkinsCategoryListsThemAndOneIsDeletedAfterTheConfirmAndASavedSkinStays() throws Exception {
        File red = place("skins", "red.skin", "KeyBackStart=#ffff0000\n");
        SetKbdActivity act = open(6);
        click(act, R.id.view_type_skin);
        pick(2); // own skins
        // The category change leaves a different current screen, so the static instance is read
        // again.
        act = SetKbdActivity.instance;
        assertEquals(2, act.skins.size()); // the first built-in one stays in each category
        // The count in parentheses matches skins.size(): the dark skin and red.skin.
        assertEquals(getString(R.string.type_skins_ext) + " (2)", ((TextView) act.findViewById(R.id.view_type_skin)).getText().toString());
        click(act, R.id.next);
        assertEquals("red.skin", name(act));
        click(act, R.id.delete);
        yes();
        assertFalse(red.exists());
        act = SetKbdActivity.instance;
        // After the confirmed delete only the built-in skin remains, and it is the one shown.
        assertEquals(1, act.skins.size());
        assertEquals(getString(R.string.skin_dark), name(act));
        click(act, R.id.save);
        act.onBackPressed(); // saved: the skin shown stays
        assertEquals("0", AppSettings.getPreferences().getString("kbd_skin_path", ""));
    }

    @Test
    public void showSkinsAppliesEachSkinInTurnThenTheChosenOneAgain() {
        new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_TEXT); // the slideshow runs with the keyboard only
        SetKbdActivity act = open(6);
        click(act, R.id.show_skins);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // While the slideshow runs, its dialog is showing and the button is disabled.
        assertFalse(act.showSkinsButton.isEnabled());
        // Within 100 ms the first skin, number 0, is applied; each further STEP_MS applies the
        // next number.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("0", AppSettings.getPreferences().getString("kbd_skin_path", ""));
        ShadowLooper.idleMainLooper(SkinApplyRunnable.STEP_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("1", AppSettings.getPreferences().getString("kbd_skin_path", ""));
        // After ten more steps the skin chosen before, 4, is applied again, the button is enabled
        // and the dialog is closed.
        ShadowLooper.idleMainLooper(10 * SkinApplyRunnable.STEP_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("4", AppSettings.getPreferences().getString("kbd_skin_path", ""));
        assertTrue(act.showSkinsButton.isEnabled());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aCancelledTouchOnAnArrowStopsItsRepeat() {
        SetKbdActivity act = open(6);
        View next = act.findViewById(R.id.next);
        long t = android.os.SystemClock.uptimeMillis();
        // ACTION_DOWN takes one step straight away.
        next.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(getString(R.string.skin_dark), name(act)); // one step at once
        next.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_CANCEL, 1, 1, 0));
        // A full second of looper time passes with no further step, which shows that the cancel
        // removed the pending repeat.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(getString(R.string.skin_dark), name(act));
    }

    @Test
    public void turningTheDeviceOnAnOlderAndroidKeepsTheScreen() {
        org.robolectric.android.controller.ActivityController<SetKbdActivity> c =
                Robolectric.buildActivity(SetKbdActivity.class, new Intent().putExtra("", 5)).setup();
        android.content.res.Configuration turned = new android.content.res.Configuration(c.get().getResources().getConfiguration());
        turned.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        // The real SDK level is kept so that the finally block can restore it for the tests that
        // follow.
        int sdk = android.os.Build.VERSION.SDK_INT;
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 16);
        org.robolectric.util.ReflectionHelpers.setField(c.get(), "mCalled", false); // Android refuses the change unless Activity's own handler ran
        try {
            // The change is delivered while SDK_INT reads 16.
            c.configurationChange(turned);
        } finally {
            org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
        }
        // mCalled being true shows that Activity's own onConfigurationChanged ran during the
        // change.
        assertTrue((Boolean) org.robolectric.util.ReflectionHelpers.getField(c.get(), "mCalled"));
    }

    /** Taps the IntEditor's button: child 4 steps up by the smallest step, 6 by the largest. */
    static int step(SetKbdActivity act, int id, int child) {
        IntEditor e = (IntEditor) act.findViewById(id);
        e.getChildAt(child).performClick();
        ShadowLooper.idleMainLooper();
        // Returns the editor's value after the step, so callers can assert on it or ignore it.
        return e.getValue();
    }

    @Test
    public void keyHeightPositionAndOffsetWithTheirDefaultsReachTheKeyboard() {
        KeyboardHost host = new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_TEXT);
        JbKbdView keyboard = host.service.inputKeyboardView();
        SetKbdActivity act = open(1);
        ShadowLooper.idleMainLooper();
        int height = step(act, R.id.ie_key_height, 6);
        // The host's view already reflects each step, without input being started again.
        assertEquals(height, keyboard.keyHeight);
        assertEquals(height, keyboard.getKeyboard().getKeys().get(0).height);
        // Default size resets both the editor and the keyboard to the size DisplayUtils derives
        // for this screen.
        click(act, R.id.default_size);
        int def = DisplayUtils.fractionToSize(act, true, DisplayUtils.getDensity(1), true);
        assertEquals(def, ((IntEditor) act.findViewById(R.id.ie_key_height)).getValue());
        assertEquals(def, keyboard.keyHeight);

        // From position 0 the largest step gives 10, which becomes the view's translationX of 10
        // on Back.
        assertEquals(10, step(act, R.id.ie_kbd_pos, 6));
        step(act, R.id.ie_kbd_updown, 6);
        click(act, R.id.kbd_updown_default);
        // After the default, the smallest step gives 1; it is saved on Back and applied as a
        // translationY of -1, one pixel up.
        assertEquals(1, step(act, R.id.ie_kbd_updown, 4));
        act.onBackPressed();
        assertEquals(10f, keyboard.getTranslationX(), 0);
        assertEquals(-1f, keyboard.getTranslationY(), 0);
        assertEquals(1, AppSettings.getPreferences().getInt("updown_keyboard_bottom", 0));
    }

    /** Touches the preview's key for c a little below its middle. */
    static void touch(SetKbdActivity act, char c) {
        // Finds the first key whose first code is c; if no key matches, nothing is touched.
        for (android.inputmethodservice.Keyboard.Key k : act.keyboardView.getKeyboard().getKeys())
            if (k.codes[0] == c) {
                long t = android.os.SystemClock.uptimeMillis();
                // The touch lands 6 px below the key's middle; actions 0 and 1 are ACTION_DOWN and
                // ACTION_UP.
                int x = k.x + k.width / 2, y = k.y + k.height / 2 + 6;
                act.keyboardView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, x, y, 0));
                act.keyboardView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, 1, x, y, 0));
                ShadowLooper.idleMainLooper();
                return;
            }
    }

    @Test
    public void touchesAreCalibratedByTypingTheTestTextOrByTheSizeAndSaved() {
        // Mode 7 calibrates by typing calibr_test_text on the preview; the offset it finds is read
        // from selectedTab.
        SetKbdActivity act = open(7);
        for (char c : getString(R.string.calibr_test_text).toCharArray())
            touch(act, c);
        assertEquals(-5, act.selectedTab); // the touches were 6 px low
        // Confirming stores the measured offset unchanged and finishes the screen.
        yes();
        assertEquals(-5, AppSettings.getPreferences().getInt("pref_vertcorr_p", 0));
        assertTrue(act.isFinishing());

        act = open(8);
        // In mode 8 the toggle shows the size editor, whose smallest step adds 1 to
        // DEFAULT_VERT_CORR; saving it takes the same confirm.
        click(act, R.id.toggle_calibr);
        assertEquals(View.VISIBLE, act.findViewById(R.id.calibr_size).getVisibility());
        assertEquals(JbKbdView.DEFAULT_VERT_CORR + 1, step(act, R.id.calibr_size, 4));
        click(act, R.id.save);
        yes();
        assertEquals(JbKbdView.DEFAULT_VERT_CORR + 1, AppSettings.getPreferences().getInt("pref_vertcorr_l", 0));
    }

    @Test
    public void theScreensBackgroundIsChosenFromItsMenu() {
        SetKbdActivity act = open(5);
        Shadows.shadowOf(act).clickMenuItem(R.id.ska_back_act);
        // Row 3 of the background menu's list is red; it shows at once, and its index is saved on
        // Back.
        pick(3);
        assertEquals(0xFFFF0000, ((android.graphics.drawable.ColorDrawable) act.rootView.getBackground()).getColor());
        act.onBackPressed();
        assertEquals(3, AppSettings.getPreferences().getInt("kbd_act_back_col", 0));
    }

    static String getString(int res) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(res);
    }
}
