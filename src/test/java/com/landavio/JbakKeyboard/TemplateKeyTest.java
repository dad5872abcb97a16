/*
 * One Robolectric test for keyboard keys that carry a template attribute. It writes template files
 * and a one-row layout into the app folder, points the English keyboard preference at that layout
 * and types through a KeyboardHost. It checks that the keys type a template file, show a folder's
 * list, type text in braces inline, and report a name that cannot be found.
 */
package com.landavio.JbakKeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TemplateKeyTest {
    /**
     * Paths are relative to the app folder, and saveFile writes the text to the file at that path.
     */
    static void write(String path, String text) {
        AppSettings.saveFile(AppSettings.getAppDir() + path, text);
    }

    @Test
    public void templateKeysTypeFilesInlineTextAndAPickFromAFolder() {
        ServiceJbKbd.instance = null;
        write("templates/sign.txt", "Best regards");
        write("templates/greetings/hi", "Hi there! ");
        write("templates/greetings/bye", "Bye. ");
        // The four keys name a file, a folder, inline text in braces, and a template that does not
        // exist.
        write("keyboards/en_tpl.xml", "<Keyboard><Row><Key keyLabel=\"S\" template=\"sign.txt\" />"
                + "<Key keyLabel=\"G\" template=\"greetings\" /><Key keyLabel=\"I\" template=\"{, }\" />"
                + "<Key keyLabel=\"N\" template=\"none\" /></Row></Keyboard>");
        // The English layout path preference points at the file written above, so the host loads
        // these four keys.
        AppSettings.getPreferences().edit().putString("kp_path_en", AppSettings.getAppDir() + "keyboards/en_tpl.xml").commit();
        KeyboardHost host = new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_TEXT);

        host.type("G");
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = list.getListView();
        // the folder's templates, sorted, then the rows that make a new template and a new folder
        assertEquals(4, rows.getCount());
        assertEquals("bye", rows.getItemAtPosition(0));
        // Row 1 is "hi"; picking it types that template and closes the list.
        rows.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertFalse(list.isShowing());
        host.type("I S");
        // The text is the picked template, then the braces' content ", " with the braces removed,
        // then the file's text.
        assertEquals("Hi there! , Best regards", host.text());

        host.type("N");
        // A missing template only shows a toast and leaves the typed text as it was.
        assertEquals("Template not found: none", ShadowToast.getTextOfLatestToast());
        assertEquals("Hi there! , Best regards", host.text());
    }
}
