/*
 * Drops a panel's pending posted action when a touch ends, is cancelled or moves outside the view.
 */
package com.landavio.JbakKeyboard;

import android.view.MotionEvent;
import android.view.View;

final class TouchCancelListener implements View.OnTouchListener {
    
    final KeyboardPanel owner;
    
    TouchCancelListener(KeyboardPanel owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                // Callbacks are removed before the field is nulled, because the field is the only
                // reference to the posted runnable here; returning false lets other handlers see
                // the event.
                v.removeCallbacks(owner.pendingAction);
                KeyAction.loadingTemplate = false;
                owner.pendingAction = null;
                break;
        }
        return false;
    }
}
