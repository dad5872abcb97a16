/*
 * Swaps a view's background to a fixed pressed color on touch down and back to the fixed color
 * 0xFFFFFFFF on release or cancel, never consuming the event.
 */
package com.landavio.JbakKeyboard;

import android.view.MotionEvent;
import android.view.View;

final class TouchResetListener implements View.OnTouchListener {
    
    final KeyboardPanel owner;
    
    TouchResetListener(KeyboardPanel owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setBackgroundColor(0xFFFFFFFF);
                break;
            case MotionEvent.ACTION_DOWN:
                v.setBackgroundColor(0xFF888888);
                break;
        }
        return false;
    }
}
