/*
 * Touch listener for the panel's control keys. Release or cancel clears the panel's postTask,
 * every event is also passed to the panel's gesture detector when it has one, and returning false
 * leaves the touch to the click and long-click listeners as well.
 */
package com.landavio.JbakKeyboard;

import android.view.MotionEvent;
import android.view.View;

/** A held control key of the scroll panel repeats (ScrollClickListener starts it); letting go stops it. */
final class KeyTouchListener implements View.OnTouchListener {
    final KeyboardScrollPanel panel;

    KeyTouchListener(KeyboardScrollPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
            panel.postTask = null;
        if (panel.gestureDetector != null)
            panel.gestureDetector.onTouchEvent(event);
        return false;
    }
}
