/*
 * Checks the scroll panel that opens for a layout made only of arrayKeys and a column count. The
 * panel's instance and root view are static, so the test clears the instance before the host
 * starts and reads it afterwards. It types through the panel's fixed buttons, then long-presses a
 * grid key to add it to the favourites and checks that a second attempt is refused.
 */
package com.landavio.JbakKeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScrollPanelTest {
    @Test
    public void theScrollPanelOpensSendsItsKeysAndAddsAFavourite() throws Exception {
        ServiceJbKbd.instance = null;
        // Cleared so that a panel left by an earlier test cannot pass the assertNotNull below.
        KeyboardScrollPanel.instance = null;
        File dir = new File(AppSettings.getAppDir() + "keyboards");
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, "en_scroll.xml"))) {
            out.write("<Keyboard arrayKeys=\"a b c\" columns=\"3\" />");
        }
        AppSettings.getPreferences().edit().putString("kp_path_en", dir + "/en_scroll.xml").commit();
        KeyboardHost host = new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_TEXT);
        host.editor.setText("abc");
        // With the cursor at the end, the space makes "abc " and the two deletes leave "ab".
        host.editor.setSelection(3);
        KeyboardScrollPanel panel = KeyboardScrollPanel.instance;
        assertNotNull(panel);
        View root = KeyboardScrollPanel.getRootView();
        root.findViewById(1013).performClick(); // space
        root.findViewById(1004).performClick(); // delete
        root.findViewById(1004).performClick();
        assertEquals("ab", host.text());
        // a long press on a key of the grid adds it to the favourites
        View key = panel.adapter.getView(0, null, panel.grid);
        key.performLongClick();
        assertEquals(host.service.getString(R.string.added), ShadowToast.getTextOfLatestToast());
        assertEquals(1, KeyboardScrollPanel.altKeys.length);
        key.performLongClick();
        // A duplicate long press only shows this toast, and the favourite is not added a second
        // time.
        assertEquals(host.service.getString(R.string.already_exist), ShadowToast.getTextOfLatestToast());
        // Lets work posted to the main looper run before the favourites key, named after the
        // layout file, is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(AppSettings.getPreferences().contains("scroll_fav_en_scroll.xml"));
    }
}
