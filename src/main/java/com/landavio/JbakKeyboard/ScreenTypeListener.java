/*
 * Steps the activity's screen type through three values in a cycle.
 */
package com.landavio.JbakKeyboard;

import android.view.View;

/** A tap on the screen type label steps it: both, portrait, landscape. */
final class ScreenTypeListener implements View.OnClickListener {
    final SetKbdActivity activity;

    ScreenTypeListener(SetKbdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The modulo wraps the value, e.g. 2 steps to 0.
        activity.setScreenType((activity.screenType + 1) % 3);
    }
}
