/*
 * Opens SetFontActivity for one preference key, passed as the pref_key extra, changes its controls
 * and checks what is saved on Back and where it is used. setUp clears the static service, view and
 * ColorPicker state so that nothing from an earlier test leaks in. The first test follows the main
 * key font from the screen's sample editor, through the saved string, to the paint that draws a
 * key label. The second sets the full-screen editor's colours and button type and reads each saved
 * preference.
 */
package com.landavio.JbakKeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.landavio.ctrl.IntEditor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetFontActivityTest {
    Application app;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ServiceJbKbd.instance = null;
        JbKbdView.current = null;
        prefs = AppSettings.getPreferences(app);
        ColorPicker.instance = null;
        // Without this reset, a picker marked as showing by an earlier test would be taken as
        // still open.
        ColorPicker.dialogShowing = false;
    }

    SetFontActivity open(String prefKey) {
        SetFontActivity act = Robolectric.buildActivity(SetFontActivity.class,
                new Intent(app, SetFontActivity.class).putExtra("pref_key", prefKey)).setup().get();
        // Runs the work posted while the activity was set up, before the test touches its views.
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    /** Serif, bold, italic and a larger size chosen for the main key font are saved on Back and the keys' labels are drawn with them. */
    @Test
    public void fontStyleSavedAndUsedByKeyLabels() {
        SetFontActivity act = open("pMainFont");
        ((Spinner) act.findViewById(R.id.es_fonts)).setSelection(1);
        // A Spinner's selection listener is posted, so the looper must idle before the choice
        // takes effect.
        shadowOf(Looper.getMainLooper()).idle();
        act.findViewById(R.id.es_font_bold).performClick();
        act.findViewById(R.id.es_font_italic).performClick();
        IntEditor size = (IntEditor) act.findViewById(R.id.es_font_size);
        ((ViewGroup) size).getChildAt(6).performClick(); // +5
        EditText sample = (EditText) act.findViewById(R.id.es_edit);
        // BOLD is 1 and ITALIC is 2, so the two clicks together give style 3, BOLD_ITALIC.
        assertEquals(Typeface.BOLD_ITALIC, sample.getTypeface().getStyle());
        assertEquals(size.getValue(), (int) sample.getTextSize());
        act.onBackPressed();
        // The saved value begins with the font index 1 and the style 3.
        assertTrue(prefs.getString("pMainFont", "").startsWith("1;3;"));
        assertNull(JbKbdView.instance);

        KeyboardHost host = new KeyboardHost(0, InputType.TYPE_CLASS_TEXT);
        final Object[] drawn = new Object[2];
        // The key's icon is drawn on a Canvas that records the typeface and size of the first
        // drawText call only.
        host.key("a").icon.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (drawn[0] == null) {
                    drawn[0] = paint.getTypeface();
                    drawn[1] = paint.getTextSize();
                }
            }
        });
        assertEquals(Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC), drawn[0]);
        // The paint's size is a float and the editor's value an int, so they are compared within
        // 1.5.
        assertEquals(size.getValue(), (Float) drawn[1], 1.5f);
    }

    /** The full-screen editor's colours: a colour picked for the background, the skin-colour choice and the official-button type are saved. */
    @Test
    public void fullEditorColoursSaved() {
        SetFontActivity act = open("edit_set");
        act.findViewById(R.id.es_fulledit_back_color).performClick();
        ColorPicker picker = ColorPicker.instance;
        new ColorPickerCallback(picker).invoke(5, false); // red from the named colours
        // Clicks the picker dialog's view 1007; after that the colour is in both the preference
        // and the editor's background.
        picker.dialog.findViewById(1007).performClick();
        assertEquals(0xffff0000, prefs.getInt("edit_set_back_color", 0));
        assertEquals(0xffff0000, ((android.graphics.drawable.ColorDrawable) act.editText.getBackground()).getColor());
        ((Spinner) act.findViewById(R.id.es_spinner_off_button_type)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, prefs.getInt("edit_set_oficial_button", 0));
        ((CheckBox) act.findViewById(R.id.es_fulledit_cb_color_skin)).performClick();
        assertTrue(prefs.getBoolean("edit_set_skin_color", false));
        // Sets the static flag that the checkbox turned on back to false, so it does not carry
        // into later tests in the same run.
        AppSettings.editSkinColor = false;
    }
}
