/*
 * Robolectric tests for AcColorAct's colour screen and the ColorPicker dialog it opens. setUp
 * resets the static state these screens share: service instance, dialog flag, colour type, picker
 * type and picker singleton. Without that reset, values left by an earlier test would change what
 * opens and what is saved. Fields are reached by computed ids: 100 + (n << 1) + 1 is entry n's
 * text field and one more is its select button. The checks then read the saved preferences, toasts
 * and the picker's views.
 */
package com.landavio.JbakKeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AcColorActTest {
    Application app;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = AppSettings.getPreferences(app);
        ServiceJbKbd.instance = null;
        com.landavio.ctrl.GlobDialog.isShown = false;
        AppSettings.acColorType = 0;
        AppSettings.typeColorPicker = false;
        ColorPicker.instance = null;
        ColorPicker.dialogShowing = false;
        ColorPicker.dialogState = 0;
    }

    /**
     * Builds the activity and drains the looper so anything its setup posted has run.
     */
    AcColorAct open() {
        AcColorAct act = Robolectric.buildActivity(AcColorAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    /** Clicks the first view under root showing text. */
    static boolean clickText(android.view.View root, String text) {
        // contentEquals compares the CharSequence without converting it. performClick returns true
        // only when a click listener ran, which ends the search.
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText()))
            return root.performClick();
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++)
                if (clickText(((android.view.ViewGroup) root).getChildAt(i), text))
                    return true;
        return false;
    }

    /** The word colours typed, a bad key-code colour refused (blank, as its lost format gives), saved on Back's "yes". */
    @Test
    public void savesSchemeAndColoursAndRefusesBadHex() {
        // Entry 9's field is 100 + 18 + 1 = 119, and entry 1's is 103.
        AcColorAct act = open();
        ((EditText) act.findViewById(100 + (9 << 1) + 1)).setText("ff112233");
        ((EditText) act.findViewById(100 + (1 << 1) + 1)).setText("x#");
        // Back with changes finishes the activity and leaves a yes/no dialog as the only one
        // shown.
        act.onBackPressed();
        assertTrue(act.isFinishing());
        android.app.Dialog dlg = ShadowDialog.getLatestDialog();
        assertSame(dlg, ShadowDialog.getShownDialogs().get(0));
        clickText(dlg.getWindow().getDecorView(), app.getString(R.string.yes));
        // Type 0 comes from setUp; the spinner was not touched.
        assertEquals(0, prefs.getInt("ac_col_type_layout", -1));
        assertEquals("ff112233", prefs.getString("ac_color_word_bg", null));
        assertEquals("", prefs.getString("ac_color_keycode_bg", null));
        assertEquals("", AcColorAct.et[1].getText().toString());
        // readPrefs turns "ff112233" into 0xff112233, and the blank key-code value gives
        // 0xff00ff00.
        AppSettings.readPrefs(prefs);
        assertEquals(0xff112233, AppSettings.acColorWordBg);
        assertEquals(0xff00ff00, AppSettings.acColorKeycodeBg);

        // another scheme: only the type is saved, with no question
        act = open();
        ((Spinner) act.findViewById(R.id.accolact_spinner_type)).setSelection(2);
        // Drained so the spinner's selection reaches its listener before Back.
        shadowOf(Looper.getMainLooper()).idle();
        act.onBackPressed();
        assertEquals(2, prefs.getInt("ac_col_type_layout", -1));
        assertEquals(app.getString(R.string.settings_saved), ShadowToast.getTextOfLatestToast());
    }

    /** The wheel is drawn, and a touch near its right edge (red) writes that colour into the field. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void colourWheelIsDrawnAndATouchPicksItsColour() {
        AcColorAct act = open();
        EditText field = (EditText) act.findViewById(100 + (13 << 1) + 1);
        // The field starts blue; the select button opens the picker on that colour.
        field.setText("0xff0000ff");
        act.findViewById(100 + (13 << 1) + 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ColorPicker picker = ColorPicker.instance;
        // The touch point is at 0.9 of the width on the vertical middle, for example (270, 150) on
        // a 300x300 view.
        float x = picker.getWidth() * 0.5f + picker.getWidth() * 0.4f, y = picker.getHeight() * 0.5f;
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The button with id 1007 writes the picked colour back into the field.
        picker.dialog.findViewById(1007).performClick();
        // substring(2) drops "0x". Long.parseLong is used because values such as "ff0000.."
        // overflow Integer.parseInt; the cast back to int keeps the bits.
        int c = (int) Long.parseLong(field.getText().toString().substring(2), 16);   // red, give or take the blend
        // The unsigned shift gives the alpha byte. Green and blue below 8 allow for blending at
        // the sampled pixel.
        assertTrue(c >>> 24 == 0xff && android.graphics.Color.red(c) == 0xff && android.graphics.Color.green(c) < 8 && android.graphics.Color.blue(c) < 8);
    }

    /** The picker opened from a field's "select" button takes the field's colour and writes the picked one back. */
    @Test
    public void colourPickerWritesPickedColourIntoField() {
        AcColorAct act = open();
        EditText field = (EditText) act.findViewById(100 + (13 << 1) + 1);
        field.setText("0xff0000ff");
        act.findViewById(100 + (13 << 1) + 2).performClick();
        ColorPicker picker = ColorPicker.instance;
        assertNotNull(picker.dialog);
        assertEquals("", ButtonWordsTest.fallbacks(picker.dialog.getWindow().getDecorView())); // each button shows a word of its job
        SeekBar alpha = (SeekBar) picker.dialog.findViewById(1006);
        // Alpha 0x80 on blue 0000ff gives 800000ff.
        alpha.setProgress(0x80);
        assertEquals("800000ff", picker.hexView.getText().toString());
        // The write-back adds the "0x" prefix and sets the activity's modifyed flag.
        picker.dialog.findViewById(1007).performClick();
        assertEquals("0x800000ff", field.getText().toString());
        assertTrue(act.modifyed);

        // the named-colour list sets the colour; the other picker type opens again on the field's colour
        act.findViewById(100 + (13 << 1) + 2).performClick();
        picker = ColorPicker.instance;
        // The button with id 1016 opens the named-colour list. The callback is invoked as a pick
        // of item 5 with false would call it, and the picker then shows ffff0000.
        picker.dialog.findViewById(1016).performClick();
        new ColorPickerCallback(picker).invoke(5, false);
        assertEquals("ffff0000", picker.hexView.getText().toString());
        // The button with id 1008 switches the picker type, saves it as type_color_picker and
        // reopens on the field's colour, 800000ff.
        picker.dialog.findViewById(1008).performClick();
        assertTrue(prefs.getBoolean("type_color_picker", false));
        assertEquals("800000ff", ColorPicker.instance.hexEditText.getText().toString());
        assertEquals("", ButtonWordsTest.fallbacks(ColorPicker.instance.dialog.getWindow().getDecorView()));
        com.landavio.Dialog.ItemDialog.closeCurrent(); // the named-colour list
        shadowOf(Looper.getMainLooper()).idle();
    }
}
