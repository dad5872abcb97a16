/*
 * Robolectric tests that build a keyboard through KeyboardHost and check what a user sees and
 * types: key colours from skin files and built-in skins, the key preview, key repeat and long
 * press, and a layout kept as a file. host clears the running service and commits the skin path
 * before the host is made, so the new keyboard reads that skin; a later change of path needs
 * reloadSkin(true). keyPixel renders the whole view to a bitmap and samples one point. press sends
 * a single touch event at a key's centre, so a down and its up are sent as two calls, in that
 * order.
 */
package com.landavio.JbakKeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SkinAndKeysTest {
    private static KeyboardHost host(String skinPath) {
        ServiceJbKbd.instance = null; // the service of an earlier test is gone
        if (skinPath != null)
            AppSettings.getPreferences().edit().putString("kbd_skin_path", skinPath).commit();
        return new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_TEXT);
    }

    /** The colour drawn a little inside the key's left edge, half way down. */
    private static int keyPixel(KeyboardHost host, Keyboard.Key k) {
        JbKbdView view = host.view();
        // The bitmap is the view's own size, so the key's view coordinates index it directly.
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        return bmp.getPixel(k.x + 6, k.y + k.height / 2);
    }

    private static void press(KeyboardHost host, Keyboard.Key k, int action) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and metaState 0 means no modifier is
        // held.
        host.view().onTouchEvent(MotionEvent.obtain(t, t, action, k.x + k.width / 2, k.y + k.height / 2, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSkinFileAndABuiltInSkinColourTheKeys() throws Exception {
        File dir = new File(AppSettings.getSkinDir(false));
        dir.mkdirs();
        File red = new File(dir, "red.skin");
        try (FileWriter out = new FileWriter(red)) {
            // The file mixes a comment line, a comment after a value, spaces around '=', a
            // lower-case name and a line with no '='. The asserts below show that the red key
            // colour and the green text colour, option 3, are still read from it.
            out.write("// my skin\nKeyBackStart=#ffff0000 // red keys\nkeytext = #00ff00\nCategories=1\nno value here\n");
        }
        KeyboardHost host = host(red.getAbsolutePath());
        Keyboard.Key q = host.key("q");
        assertEquals(0xFF00FF00, host.view().currentSkin.getOption(3));
        assertEquals(0xFFFF0000, keyPixel(host, q));

        AppSettings.getPreferences().edit().putString("kbd_skin_path", "0").commit();
        // reloadSkin(true) makes the view read the path again; without it the keyboard keeps the
        // skin loaded when the host was made.
        host.view().reloadSkin(true);
        assertEquals(0xFF303030, keyPixel(host, q));
        // the default skin is built-in number 4; a skin with no known value falls back to it
        AppSettings.getPreferences().edit().remove("kbd_skin_path").commit();
        host.view().reloadSkin(true);
        assertEquals(0xFF455A64, keyPixel(host, q));
        try (FileWriter out = new FileWriter(red)) {
            out.write("Colour=#ff0000ff\n");
        }
        // The rewritten file is dated two seconds later than before. With only an unknown name in
        // it, the key still comes out in the default skin's colour.
        red.setLastModified(red.lastModified() + 2000);
        AppSettings.getPreferences().edit().putString("kbd_skin_path", red.getAbsolutePath()).commit();
        host.view().reloadSkin(true);
        assertEquals(0xFF455A64, keyPixel(host, q));

        AppSettings.reloadSkins();
        assertEquals(BuiltinLayouts.keyboards.length + 1, AppSettings.skinList.length);
        assertEquals("4", AppSettings.getSkinPath(AppSettings.skinList[4]));
    }

    @Test
    public void aPressedKeyShowsItsPreviewAndTypesOnRelease() {
        KeyboardHost host = host(null);
        Keyboard.Key w = host.key("w");
        press(host, w, MotionEvent.ACTION_DOWN);
        // Idling the main looper lets work queued by the down event run before the popup is
        // checked.
        ShadowLooper.idleMainLooper();
        KeyPreviewController preview = host.view().previewController;
        assertTrue(preview.popupWindow.isShowing());
        assertSame(w, preview.previewView.key);
        press(host, w, MotionEvent.ACTION_UP);
        assertEquals("w", host.text());
        // Once previewDuration milliseconds have passed, the controller has dropped its popup
        // window, not only hidden it.
        ShadowLooper.idleMainLooper(AppSettings.previewDuration, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(null, preview.popupWindow);
    }

    @Test
    public void holdingDeleteRepeatsAndALongPressTypesThePopupCharacter() {
        KeyboardHost host = host(null);
        host.editor.setText("abcdefghij");
        host.editor.setSelection(10);
        // Key code -5 is the delete key here. Over 560 ms of holding, the text goes from ten
        // characters to six, four removed in all.
        press(host, host.key(-5), MotionEvent.ACTION_DOWN);
        // first repeat after 400 ms, then one every 50 ms
        ShadowLooper.idleMainLooper(Duration.ofMillis(560).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        press(host, host.key(-5), MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper();
        assertEquals("abcdef", host.text());

        AppSettings.miniPopupEnabled = false; // with the mini popup on, the long press shows the characters instead
        press(host, host.key("q"), MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Releasing q after 600 ms held types the popup character 1 and not q itself; the q that
        // follows comes from host.type.
        press(host, host.key("q"), MotionEvent.ACTION_UP);
        host.type("q");
        assertEquals("abcdef1q", host.text());
    }

    @Test
    public void aBuiltInLayoutDecompiledToAFileIsListedAndTypes() {
        ServiceJbKbd.instance = null;
        // The first English layout listed is written out under the app directory's keyboards
        // folder, and the listing then holds that file as its second entry.
        String path = ServiceJbKbd.decompiler.decompile(AppSettings.listKeyboards("en").get(0));
        assertEquals(AppSettings.getAppDir() + "keyboards/en_qwerty.xml", path);
        assertEquals(path, AppSettings.listKeyboards("en").get(1).path);
        // kp_path_en points the English keyboard at the file, so the host made next loads it, as
        // its definition path shows.
        AppSettings.getPreferences().edit().putString("kp_path_en", path).commit();
        KeyboardHost host = host(null);
        assertEquals(path, ((JbKbdKeyboard) host.view().getKeyboard()).definition.path);
        // Spaces only separate the key labels, so "q w" taps two keys and types "qw".
        host.type("q w");
        assertEquals("qw", host.text());
    }
}
