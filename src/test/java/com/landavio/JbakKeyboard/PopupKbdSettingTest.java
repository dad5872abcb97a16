/*
 * Drives the PopupKbdSetting activity as a user would. The test types into the symbols field and
 * inserts tokens with the line, button template, file template and font buttons. It then edits a
 * size and a colour field and answers the save question on Back. The static helpers walk the
 * latest dialog's views to find its list, an item showing some text and the first view with a
 * click listener.
 */
package com.landavio.JbakKeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landavio.ctrl.ViewStyler;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PopupKbdSettingTest {

    static void idle() {
        // Runs the main looper's pending tasks, the same work ShadowLooper.idleMainLooper() does.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first item of the latest dialog's list whose view shows text (null: the item at 0) is tapped. */
    static void tapItem(String text) {
        // Rows are built fresh with getView(i, null, list) and are not attached to the list. If a
        // row has a clickable descendant other than itself, that view is clicked, otherwise the
        // list's item click runs with position and id both i. The test fails if no row matches.
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (text == null || has(v, text)) {
                View b = clickable(v);
                if (b != null && b != v)
                    b.performClick();
                else
                    list.performItemClick(v, i, i);
                idle();
                return;
            }
        }
        fail("no item " + text);
    }

    /**
     * Depth-first search in child order that returns the first ListView, or null if there is none.
     */
    static ListView findList(View v) {
        if (v instanceof ListView)
            return (ListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null)
                    return l;
            }
        return null;
    }

    static boolean has(View v, String text) {
        // The whole text must be equal; a partial match does not count.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
            return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (has(((ViewGroup) v).getChildAt(i), text))
                    return true;
        return false;
    }

    static View clickable(View v) {
        // Returns the view itself if it has a click listener, otherwise the first such descendant
        // depth-first, or null.
        if (v.hasOnClickListeners())
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null)
                    return c;
            }
        return null;
    }

    /** A new user types symbols, inserts a line, template, file and font token, sets sizes and colours, and is asked on Back. */
    @Test
    public void insertsTokensAndSavesAfterAsking() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceJbKbd.instance = null;
        ColorPicker.instance = null;
        // An empty greet.txt in the templates folder is enough for the file-template list to offer
        // it.
        File tpl = new File(AppSettings.getAppDir() + InputSender.templatesFolder, "greet.txt");
        tpl.getParentFile().mkdirs();
        tpl.createNewFile();
        PopupKbdSetting act = Robolectric.buildActivity(PopupKbdSetting.class).setup().get();
        idle();
        EditText symbols = (EditText) act.findViewById(R.id.pc2act_et_addsymb);
        assertFalse(act.changed);
        symbols.setText("a b ");
        // With the cursor at 4, the end of "a b ", the line button inserts "$l# " there.
        symbols.setSelection(4);
        assertTrue(act.changed);
        act.findViewById(R.id.pc2act_plus_btn_line).performClick();
        assertEquals("a b $l# ", symbols.getText().toString());

        act.findViewById(R.id.pc2act_plus_btn_button).performClick();
        tapItem(KeyAction.templateDefaults[0]);
        assertEquals("a b $l# $[0,t]", symbols.getText().toString());
        // "$[0,t]" is 6 characters, so length minus 4 leaves the cursor between "[" and "0".
        assertEquals(symbols.length() - 4, symbols.getSelectionStart()); // inside the template

        // The cursor is moved to the end first, because the template insert left it inside the
        // token.
        symbols.setSelection(symbols.length());
        act.findViewById(R.id.pc2act_plus_tpl_button).performClick();
        tapItem("greet.txt");
        // The file-template token names the file twice and ends with a space.
        assertTrue(symbols.getText().toString().endsWith("$[greet.txt,greet.txt] "));

        symbols.setSelection(symbols.length());
        act.findViewById(R.id.pc2act_plus_btn_font).performClick();
        // A null text taps the first font in the list.
        tapItem(null);
        assertTrue(symbols.getText().toString().endsWith("$f#" + ViewStyler.fontNames[0]));

        ((EditText) act.findViewById(R.id.pc2act_et_btn_size)).setText("20");
        ((EditText) act.findViewById(101 + (4 << 1))).setText("ff0000ff");
        act.onBackPressed();
        // With changes pending, Back does not finish the activity; it asks first.
        assertFalse(act.isFinishing());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.data_changed), shadowOf(ask).getMessage().toString());
        // The positive answer saves, finishes the activity, clears changed and shows the saved
        // toast.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(act.isFinishing());
        assertFalse(act.changed);
        assertEquals(app.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        // every pref key of this screen is lost (""), so the last value written, the fifth colour, is what stays
        assertEquals("ff0000ff", AppSettings.getPreferences(app).getString("", null));
    }
}
