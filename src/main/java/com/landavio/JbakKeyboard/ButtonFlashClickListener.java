/*
 * Briefly highlights a tapped button and creates the shortcut tied to its id; a FlashTimerTask
 * later restores the background color passed in here.
 */
package com.landavio.JbakKeyboard;

import android.view.View;

final class ButtonFlashClickListener implements View.OnClickListener {
    
    final Quick_setting_act activity;
    private final int backgroundColor;
    
    ButtonFlashClickListener(Quick_setting_act activity, int backgroundColor) {
        this.activity = activity;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public final void onClick(View v) {
        v.setBackgroundColor(-29696);
        Quick_setting_act.createShortcut(v.getId());
        // Only one flash timer is kept in activity.helper, so the running one is stopped before it
        // is replaced.
        if (activity.helper != null) {
            activity.helper.stop();
        }
        activity.helper = new FlashTimerTask(this, v, backgroundColor);
        activity.helper.start();
    }
}
