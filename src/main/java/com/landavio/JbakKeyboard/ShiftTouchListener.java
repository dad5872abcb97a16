/*
 * On each ACTION_DOWN, bumps panel.touchCount and stores the touched view's id in panel.touchedId.
 * Returning false leaves the event to the view, so the key's click still runs.
 */
package com.landavio.JbakKeyboard;

import android.view.MotionEvent;
import android.view.View;

/** Counts touches of the scroll panel's shift key (the tap itself shifts). */
final class ShiftTouchListener implements View.OnTouchListener {
    final KeyboardScrollPanel panel;

    ShiftTouchListener(KeyboardScrollPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            panel.touchCount++;
            panel.touchedId = v.getId();
        }
        return false;
    }
}
