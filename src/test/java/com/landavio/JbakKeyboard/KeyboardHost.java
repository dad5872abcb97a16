/*
 * Sets up a full keyboard session under Robolectric for the tests. An activity holds one EditText,
 * and a ServiceJbKbd is created and started on that editor's input connection. The service's
 * suggestion bar and input view are then added below the editor and laid out. Tests find keys on
 * the current keyboard by label or code, tap them with synthetic touches and read the editor's
 * text back. Everything else assumes the constructor has already run.
 */
package com.landavio.JbakKeyboard;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Does Android's part for the keyboard: an editor in an activity, the service bound to it, keys tapped. */
final class KeyboardHost {
    final Activity activity;
    final EditText editor;
    final ServiceJbKbd service;
    final View inputView;

    KeyboardHost(int imeOptions, int inputType) {
        AppSettings.clipboardStore = null; // the store of an earlier test's application is gone
        KeyboardScrollPanel.instance = null; // and so are its panels
        Macros.instance = null;
        // The activity's content view is set before the service is created, so the editor exists
        // when the connection is taken from it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        editor = new EditText(activity);
        editor.setImeOptions(imeOptions);
        editor.setInputType(inputType);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(editor);
        activity.setContentView(root);
        service = Robolectric.buildService(ServiceJbKbd.class).create().get();
        EditorInfo info = new EditorInfo();
        ((InputMethod) service.onCreateInputMethodInterface()).startInput(editor.onCreateInputConnection(info), info);
        View bar = service.onCreateCandidatesView();
        inputView = service.onCreateInputView();
        // Passing false says this is a fresh start of input rather than a restart in the same
        // editor.
        service.onStartInputView(info, false);
        // the keyboard's window: here the suggestion bar and the input view sit below the editor in the activity's window
        root.addView(bar);
        root.addView(inputView);
        // A fixed 480 px width and at most 800 px height give the view a real size before any
        // touch arrives.
        inputView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        inputView.layout(0, 0, inputView.getMeasuredWidth(), inputView.getMeasuredHeight());
    }

    /**
     * Looked up on every call rather than stored, so it follows whatever view AppSettings holds at
     * that moment.
     */
    JbKbdView view() {
        return AppSettings.getKeyboardView();
    }

    /** The key that shows this label (or has this code, for a label of one character). */
    Keyboard.Key key(String label) {
        // Keys are scanned in keyboard order and the first match wins. With no match the result is
        // null, so a later tap() on it throws.
        for (Keyboard.Key k : view().getKeyboard().getKeys()) {
            KeyLabelState state = ((JbKbdKey) k).keyState;
            // The && binds tighter than the ||. So "x" matches a key labelled "x" or a key whose
            // first code is 120, while a longer label such as "?123" matches by text only.
            if (label.equals(state.mainText) || label.length() == 1 && k.codes[0] == label.charAt(0))
                return k;
        }
        return null;
    }

    Keyboard.Key key(int code) {
        return view().getKeyByCode(code);
    }

    /** Touches the key's middle and lets go, as a finger does. */
    void tap(Keyboard.Key k) {
        long t = SystemClock.uptimeMillis();
        // The tap point is the key's centre: a key at x 40 with width 40 is touched at x 60.
        int x = k.x + k.width / 2, y = k.y + k.height / 2;
        view().onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share down time t, and the up comes 50 ms after the down.
        view().onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the main looper's pending work, so the key's effects land before the caller reads
        // text or taps again.
        ShadowLooper.idleMainLooper();
    }

    void type(String labels) {
        // Labels are split on single spaces, so the space key cannot be named here. Tests tap code
        // 32 instead.
        for (String label : labels.split(" "))
            tap(key(label));
    }

    String text() {
        return editor.getText().toString();
    }
}
