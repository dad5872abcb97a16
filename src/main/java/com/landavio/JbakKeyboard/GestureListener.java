/*
 * Turns a mostly horizontal fling into SetKbdActivity.navigate, passing true for a leftward fling.
 */
package com.landavio.JbakKeyboard;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** A fling across the layout or skin screen shows the next (to the left) or previous (to the right) one. */
final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final SetKbdActivity activity;

    GestureListener(SetKbdActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling at least as fast vertically as horizontally, for example 300 across and 400
        // down, is left unhandled by returning false.
        if (Math.abs(velocityX) <= Math.abs(velocityY))
            return false;
        activity.navigate(velocityX < 0);
        return true;
    }
}
