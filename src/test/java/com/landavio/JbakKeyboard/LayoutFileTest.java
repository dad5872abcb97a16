/*
 * Writes layout XML files into the app's keyboards folder and checks how the keyboard treats them.
 * A file chosen through kp_path_en types its own keys, and one whose name starts with hide_ is not
 * in the language's list. A malformed file gives way to en_qwerty, and a user layout still gets
 * suggestions and a full layout menu.
 */
package com.landavio.JbakKeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutFileTest {
    /**
     * Clearing the instance makes the next KeyboardHost start a new service that reads the files
     * now on disk.
     */
    private static String placeLayout(String name, String xml) throws Exception {
        ServiceJbKbd.instance = null; // the service of an earlier test is gone
        // getAppDir() is joined to "keyboards" with no separator, so it must end with one. The
        // returned path is built the same way.
        File dir = new File(AppSettings.getAppDir() + "keyboards");
        dir.mkdirs();
        // FileWriter replaces a file of the same name. The try block closes it before the path is
        // returned.
        try (FileWriter out = new FileWriter(new File(dir, name))) {
            out.write(xml);
        }
        return AppSettings.getAppDir() + "keyboards/" + name;
    }

    @Test
    public void aChosenLayoutFileIsListedAndTypes() throws Exception {
        // The key labelled "yz" carries text "yes", so "x yz x" types "xyesx".
        String path = placeLayout("en_abc.xml", "<Keyboard><Row><Key keyLabel=\"x\" /><Key keyLabel=\"yz\" text=\"yes\" /></Row></Keyboard>");
        placeLayout("hide_en_secret.xml", "<Keyboard><Row><Key keyLabel=\"s\" /></Row></Keyboard>");
        assertEquals(path, AppSettings.listKeyboards("en").get(1).path);
        // Two files were written but the list has two entries with en_abc second, so the hide_
        // file is not among them.
        assertEquals(2, AppSettings.listKeyboards("en").size());
        AppSettings.getPreferences().edit().putString("kp_path_en", path).commit();

        KeyboardHost host = new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_TEXT);
        host.type("x yz x");
        assertEquals("xyesx", host.text());
    }

    @Test
    public void aBrokenLayoutFileIsRefusedForTheBuiltInLetters() throws Exception {
        // The file lacks its closing Keyboard tag and has a non-numeric code. With it refused, the
        // letters come from en_qwerty and "q" types normally.
        String path = placeLayout("en_broken.xml", "<Keyboard><Row><Key keyLabel=\"x\" codes=\"12a\" /></Row>");
        AppSettings.getPreferences().edit().putString("kp_path_en", path).commit();

        KeyboardHost host = new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_TEXT);
        assertEquals("en_qwerty", ((JbKbdKeyboard) host.view().getKeyboard()).definition.path);
        host.type("q");
        assertEquals("q", host.text());
    }

    @Test
    public void aUserLayoutChosenByItsPathOffersItsLanguagesWordsAndLayouts() throws Exception {
        String path = placeLayout("en_mine.xml", "<Keyboard><Row><Key keyLabel=\"k\" /><Key keyLabel=\"e\" /><Key keyLabel=\"y\" /></Row></Keyboard>");
        AppSettings.getPreferences().edit().putString("kp_path_en", path).commit();

        KeyboardHost host = SuggestionBarTest.host();
        host.type("k e y");
        // Typing k, e, y on the three-key user layout still brings "keyboard" to the suggestion
        // bar.
        assertTrue(SuggestionBarTest.bar(host).contains("keyboard"));
        Macros.showLayoutMenu(host.service);
        assertEquals(AppSettings.listKeyboards("en").size(), Macros.instance.items.size());
    }
}
