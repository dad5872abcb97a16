/*
 * Makes a choice on a settings screen while a KeyboardHost runs, then calls showAgain to start
 * input once more and checks that the keyboard view uses the choice. showAgain builds a new input
 * connection from the host's editor, starts input and the input view with a fresh EditorInfo, and
 * idles the looper so the service finishes reloading. The tests reuse helpers from the other
 * screen tests: SetKbdActivityTest for layouts, skins and touch correction, a preference screen's
 * file dialog for a background picture, and AcColorAct for the suggestion bar's colours.
 */
package com.landavio.JbakKeyboard;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.os.Environment;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Choices made on the settings screens while the keyboard runs are what it uses when it shows again. */
@RunWith(RobolectricTestRunner.class)
public class SettingsReachKeyboardTest {
    static KeyboardHost host() {
        ServiceJbKbd.instance = null; // the service of an earlier test is gone
        return new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_TEXT);
    }

    /** The running keyboard shows again for the editor, as Android starts it for the next input. */
    static void showAgain(KeyboardHost host) {
        EditorInfo info = new EditorInfo();
        ((InputMethod) host.service.onCreateInputMethodInterface()).startInput(host.editor.onCreateInputConnection(info), info);
        host.service.onStartInputView(info, false);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aLayoutAndASkinChosenOnTheScreenAreShownNext() throws Exception {
        KeyboardHost host = host();
        String layout = SetKbdActivityTest.place("keyboards", "en_abc.xml", "<Keyboard><Row><Key keyLabel=\"x\" /></Row></Keyboard>").getAbsolutePath();
        File red = SetKbdActivityTest.place("skins", "red.skin", "KeyBackStart=#ffff0000\n");
        SetKbdActivity act = SetKbdActivityTest.open(5);
        SetKbdActivityTest.click(act, R.id.next);
        SetKbdActivityTest.click(act, R.id.save);
        SetKbdActivityTest.pick(0); // portrait and landscape
        act.onBackPressed();
        act = SetKbdActivityTest.open(6);
        SetKbdActivityTest.click(act, R.id.next);
        // No orientation dialog is answered for the skin; saving and then Back is enough for it to
        // reach the keyboard.
        SetKbdActivityTest.click(act, R.id.save);
        act.onBackPressed();

        showAgain(host);
        // The restarted keyboard has loaded the placed layout and the red skin, both identified by
        // their file paths.
        assertEquals(layout, ((JbKbdKeyboard) host.view().getKeyboard()).definition.path);
        assertEquals(red.getAbsolutePath(), host.view().currentSkin.path);
    }

    /** Touches the key's middle column this far below its top edge. */
    static void touch(KeyboardHost host, Keyboard.Key k, int dy) {
        long t = SystemClock.uptimeMillis();
        // x is the key's middle column and y lies dy below its top edge; the up comes 50 ms after
        // the down.
        host.view().onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, k.x + k.width / 2, k.y + dy, 0));
        host.view().onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, k.x + k.width / 2, k.y + dy, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aSavedVerticalCorrectionMovesWhichKeyATouchNearAKeysEdgeHits() {
        KeyboardHost host = host();
        touch(host, host.key("a"), 5); // the first correction moves it 10 px up, onto w
        SetKbdActivity act = SetKbdActivityTest.open(7);
        SetKbdActivityTest.click(act, R.id.toggle_calibr);
        // The largest step from the current correction brings it to 0.
        assertEquals(0, SetKbdActivityTest.step(act, R.id.calibr_size, 6));
        SetKbdActivityTest.click(act, R.id.save);
        SetKbdActivityTest.yes();

        showAgain(host);
        touch(host, host.key("a"), 5);
        // Before saving, a touch 5 px below a's top edge hit w; with correction 0 the same touch
        // hits a, so the text reads "wa".
        assertEquals("wa", host.text());
    }

    @Test
    public void aSkinAndACorrectionChosenAfterAMenuWasClosedReachTheKeyboard() throws Exception {
        KeyboardHost host = MenuTest.host();
        // The menu round trip comes first, and the choices made after it must still reach this
        // service.
        CalculatorTest.menuOpenedAndClosed(host);
        File red = SetKbdActivityTest.place("skins", "red.skin", "KeyBackStart=#ffff0000\n");
        SetKbdActivity act = SetKbdActivityTest.open(6);
        SetKbdActivityTest.click(act, R.id.next);
        SetKbdActivityTest.click(act, R.id.save);
        act.onBackPressed();
        act = SetKbdActivityTest.open(7);
        SetKbdActivityTest.click(act, R.id.toggle_calibr);
        // The step's value is not checked here; the touch below shows that the correction changed.
        SetKbdActivityTest.step(act, R.id.calibr_size, 6);
        SetKbdActivityTest.click(act, R.id.save);
        SetKbdActivityTest.yes();

        showAgain(host);
        assertEquals(red.getAbsolutePath(), host.view().currentSkin.path);
        touch(host, host.key("a"), 5); // without the new correction this is w
        assertEquals("a", host.text());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedBackgroundPictureIsDrawnBehindTheKeys() throws Exception {
        KeyboardHost host = host();
        Bitmap blue = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // An 8x8 opaque blue picture is written to external storage, where the kbd_background file
        // dialog lists it.
        blue.eraseColor(0xFF0000FF);
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "back.png"))) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JbKbdPreferenceAct prefs = Robolectric.buildActivity(JbKbdPreferenceAct.class).setup().get();
        prefs.openPreference("kbd_background");
        ListView files = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.fe_list);
        // Clicks every row whose view shows back.png, passing a null view and the row as position
        // and id.
        for (int i = 0; i < files.getCount(); i++)
            if (SuggestionBarTest.withText(files.getAdapter().getView(i, null, files), "back.png") != null)
                files.performItemClick(null, i, i);

        showAgain(host);
        JbKbdView view = host.view();
        // The NATIVE graphics mode makes the bitmap hold real pixels, so the colour at (1,1) can
        // be read.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        assertEquals(0xFF0000FF, shot.getPixel(1, 1)); // the keys' corner leaves the background seen
    }

    @Test
    public void coloursSavedInAcColorActAreTheBarsColours() {
        // A default key of "," is saved so that the bar has a default key cell to colour.
        AppSettings.getPreferences(RuntimeEnvironment.getApplication()).edit().putString("ac_defkey", ",").commit();
        AppSettings.acColorType = 0;
        KeyboardHost host = host();
        host.service.onInitializeInterface(); // as Android does before first use: the default keys are read
        // The colour editors' ids are 100 + (index << 1) + 1, so indices 0, 1, 2, 9 and 10 give
        // 101, 103, 105, 119 and 121. They set the bar, the default key's background and text, and
        // a suggested word's background and text.
        AcColorAct act = Robolectric.buildActivity(AcColorAct.class).setup().get();
        ((EditText) act.findViewById(100 + (0 << 1) + 1)).setText("ff000001");
        ((EditText) act.findViewById(100 + (1 << 1) + 1)).setText("ff000002");
        ((EditText) act.findViewById(100 + (2 << 1) + 1)).setText("ff000003");
        ((EditText) act.findViewById(100 + (9 << 1) + 1)).setText("ff000004");
        ((EditText) act.findViewById(100 + (10 << 1) + 1)).setText("ff000005");
        act.onBackPressed();
        // Back asks whether to save, and the yes text is clicked in that dialog's view tree.
        AcColorActTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), act.getString(R.string.yes));

        showAgain(host);
        CandView bar = host.service.candView;
        assertEquals(0xff000001, ((ColorDrawable) bar.getBackground()).getColor());
        TextView key = (TextView) bar.row.getChildAt(0); // the default key
        assertEquals(0xff000002, ((ColorDrawable) key.getBackground()).getColor());
        assertEquals(0xff000003, key.getCurrentTextColor());
        // Typing "key" fills the bar with suggestions, among them "keyboard", whose cell is
        // checked.
        host.type("k e y");
        TextView word = (TextView) SuggestionBarTest.cell(host, "keyboard");
        assertEquals(0xff000004, ((ColorDrawable) word.getBackground()).getColor());
        assertEquals(0xff000005, word.getCurrentTextColor());
    }
}
