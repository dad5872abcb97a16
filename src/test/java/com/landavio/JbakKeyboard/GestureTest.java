/*
 * Robolectric tests of gestures. One test drives the gesture editor to add, save, reload and
 * delete gestures. The other writes gestures straight into the preferences and swipes on keys of a
 * running keyboard to fire them. Saved gestures travel through the preferences as `gesture_count`
 * plus numbered keys `gesture_key`, `gesture_dir`, `gesture_act`, `gesture_id` and `gesture_fn`.
 * Each test clears `ServiceJbKbd.instance` first, so no service from an earlier test handles the
 * events.
 */
package com.landavio.JbakKeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;


import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GestureTest {
    /**
     * Runs everything queued on the main looper. Spinner selection, dialogs and touch handling
     * post work there, so the steps that follow depend on it having run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the edit panel: direction, action (with the path dialog for a template or layout), key; then saves. */
    private static void addGesture(GestureCreateAct act, int direction, int action, String path, String key) {
        // The add button shows the edit panel; the direction is set before the action dialog
        // opens.
        act.findViewById(R.id.gc_btn_add_gesture).performClick();
        act.dirSpinner.setSelection(direction);
        idle();
        ((Button) act.editPanel.getChildAt(5)).performClick();
        // The action list is found inside the latest dialog's window, and its row index is the
        // action number.
        ListView list = PopupKbdSettingTest.findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        list.performItemClick(null, action, action);
        idle();
        // Only an action that asks for a path shows a second dialog. Its text is confirmed with
        // the positive button.
        if (path != null) {
            AlertDialog pathDialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) pathDialog.findViewById(R.id.eadw_edit)).setText(path);
            pathDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        act.keyEdit.setText(key);
        // The view with id 1 is the panel's save button.
        act.findViewById(1).performClick();
    }

    @Test
    public void editorAddsSavesReopensAndDeletesGestures() {
        ServiceJbKbd.instance = null; // the service of an earlier test is gone
        ActivityController<GestureCreateAct> c = Robolectric.buildActivity(GestureCreateAct.class).setup();
        GestureCreateAct act = c.get();
        // Direction 3 with action 9 is listed below as "Swipe right, Send a template".
        addGesture(act, 3, 9, "/sdcard/hello.txt", "a");
        assertEquals(2, AppSettings.gestures.size()); // a and A
        assertEquals("/sdcard/hello.txt", AppSettings.gestures.get(0).functionName);
        assertEquals(9, AppSettings.gestures.get(0).action);
        // A second gesture with the key text "-5", giving three rows in total.
        addGesture(act, 0, 0, null, "-5");
        assertEquals(3, act.listPanel.getChildCount());
        act.onBackPressed();
        idle();
        assertTrue(act.isFinishing());
        // Back stores the list: `gesture_count` must equal the three rows.
        assertEquals(3, AppSettings.getPreferences().getInt("gesture_count", 0));

        GestureCreateAct again = Robolectric.buildActivity(GestureCreateAct.class).setup().get();
        assertEquals(3, again.listPanel.getChildCount());
        assertTrue(((Button) again.listPanel.getChildAt(0)).getText().toString().startsWith("a: Swipe right, Send a template"));
        // In delete mode, tapping a row asks first; the neutral button deletes the row. Here the
        // third row, the "-5" gesture, is deleted.
        again.findViewById(R.id.gc_delete_mode).performClick();
        again.listPanel.getChildAt(2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(2, again.listPanel.getChildCount());
        again.onBackPressed();
        idle();
        assertEquals(2, AppSettings.getPreferences().getInt("gesture_count", 0));
        // After the deletion the second stored key is 65, the character code of 'A'.
        assertEquals(65, AppSettings.getPreferences().getInt("gesture_key1", 0));
    }

    @Test
    public void swipingOnAKeyRunsItsGesture() throws Exception {
        ServiceJbKbd.instance = null;
        File template = new File(AppSettings.getAppDir(), "hi.txt");
        try (FileWriter out = new FileWriter(template)) {
            out.write("hello");
        }
        // Two gestures in the stored format: q with direction 3 and action 9 sends the template
        // file, and w with direction 2 uses action 1.
        AppSettings.getPreferences().edit().putInt("gesture_count", 2)
                .putInt("gesture_key0", 'q').putInt("gesture_dir0", 3).putInt("gesture_act0", 9).putInt("gesture_id0", 1)
                .putString("gesture_fn0", template.getAbsolutePath())
                .putInt("gesture_key1", 'w').putInt("gesture_dir1", 2).putInt("gesture_act1", 1).putInt("gesture_id1", 2)
                .commit();
        // The field is multi-line; the expected text ends with the newline added after q's
        // template text.
        KeyboardHost host = new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        swipe(host, host.key("q"), 1);
        swipe(host, host.key("w"), -1);
        swipe(host, host.key("e"), 1); // no gesture for e
        // A right swipe on q types "hello", a left swipe on w adds the newline, and the swipe on e
        // adds nothing.
        assertEquals("hello\n", host.text());
    }

    /** A fast swipe from the key's middle across the keyboard, to the right (1) or left (-1). */
    private static void swipe(KeyboardHost host, Keyboard.Key k, int dir) {
        long t = SystemClock.uptimeMillis();
        // The end point lies 60% of the view's width from the key's centre; on a view 1000 pixels
        // wide that is 600 pixels right or left.
        float x = k.x + k.width / 2f, y = k.y + k.height / 2f, far = x + dir * host.view().getWidth() * 0.6f;
        host.view().onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down, a move to the midpoint and up, each 10 ms apart, so the whole swipe takes 20 ms.
        host.view().onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x + far) / 2, y, 0));
        host.view().onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, far, y, 0));
        idle();
    }
}
