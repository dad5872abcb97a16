/*
 * Gives a popup button press feedback: a fixed pressed color on touch down, then the configured
 * popup background color on release or cancel.
 */
package com.landavio.JbakKeyboard;

import android.view.MotionEvent;
import android.view.View;

final class KeyHighlightListener implements View.OnTouchListener {
    
    final KeyboardPanel owner;
    
    KeyHighlightListener(KeyboardPanel owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setBackgroundColor(AppSettings.popupButtonBackColor);
                break;
            case MotionEvent.ACTION_DOWN:
                v.setBackgroundColor(0xFF888888);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's click handling still runs.
        return false;
    }
}
