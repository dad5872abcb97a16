/*
 * Drives the keyboard's long-press popups in a Robolectric run and checks what reaches the editor.
 * longPress presses the middle of a key, lets 1500 ms of main-looper time pass and then lifts.
 * find walks the popup's view tree for a label. Both tests clear ServiceJbKbd.instance so that a
 * KeyboardHost builds a fresh service. The first test uses the small popup of extra characters;
 * the second writes its own layout file and points the kp_path_en preference at it before the host
 * is made, so the full popup panel with its editing buttons opens.
 */
package com.landavio.JbakKeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PopupPanelTest {
    /** Holds a finger on the key past the long-press time. */
    static void longPress(KeyboardHost host, Keyboard.Key k) {
        long t = SystemClock.uptimeMillis();
        int x = k.x + k.width / 2, y = k.y + k.height / 2;
        host.view().onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event is stamped t + 1500 to match the 1500 ms of looper time run here, which the
        // javadoc takes as past the long-press time, so the delayed long-press work runs during
        // this idle, before the finger lifts.
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        host.view().onTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the up event posted, so the popup is already shown or hidden when the caller
        // looks.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search in child order; returns the first TextView whose trimmed text equals
     * text, or null when none matches.
     */
    static TextView find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text))
            return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null)
                    return t;
            }
        return null;
    }

    @Test
    public void longPressShowsTheExtraCharactersAndTappingOneTypesIt() {
        ServiceJbKbd.instance = null;
        // Turns on the small popup, the one this test expects a long press on w to open.
        AppSettings.miniPopupEnabled = true;
        KeyboardHost host = new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_TEXT);
        host.type("a");
        longPress(host, host.key("w"));
        assertTrue(KeyboardPanel.popup_showed);
        TextView two = find(KeyboardPanel.popupRoot, "2");
        assertNotNull(two);
        // Tapping the character types it after the "a" already typed, and the popup closes.
        two.performClick();
        assertEquals("a2", host.text());
        assertFalse(KeyboardPanel.popup_showed);
    }

    @Test
    public void theFullPopupsButtonsActOnTheEditor() throws Exception {
        ServiceJbKbd.instance = null;
        File dir = new File(AppSettings.getAppDir() + "keyboards");
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, "en_pop.xml"))) {
            // One key x whose popup characters hold a plain token and two $[...] item tokens.
            out.write("<Keyboard><Row><Key keyLabel=\"x\" popupCharacters=\"pp $[-5,Del] $[{hello}Hi]\" /></Row></Keyboard>");
        }
        // Saved with commit before the host is built, so the new service reads this layout path
        // for English.
        AppSettings.getPreferences().edit().putString("kp_path_en", dir + "/en_pop.xml").commit();
        KeyboardHost host = new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_TEXT);
        // The argument is space-separated key labels, so this types "xxx"; the back button below
        // then leaves "xx".
        host.type("x x x");
        longPress(host, host.key("x"));
        View panel = KeyboardPanel.popupRoot;
        assertNotNull(panel.findViewById(R.id.pc2back));
        assertEquals("", ButtonWordsTest.fallbacks(panel)); // each button shows a word of its job
        // pin: the panel stays open while the buttons are used
        panel.findViewById(R.id.pc2block).performClick();
        panel.findViewById(R.id.pc2back).performClick();
        assertEquals("xx", host.text());
        panel.findViewById(R.id.pc2space).performClick();
        // Space and enter are appended to "xx", giving "xx \n".
        panel.findViewById(R.id.pc2enter).performClick();
        assertEquals("xx \n", host.text());
        // the item tokens' prefixes are blanked in the code, so each token shows as a title row
        assertTrue(((ViewGroup) panel.findViewById(R.id.pc2_llrow)).getChildCount() > 0);
        panel.findViewById(R.id.pc2close).performClick();
        assertFalse(KeyboardPanel.popup_showed);
    }
}
