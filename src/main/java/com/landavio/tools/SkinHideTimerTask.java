/*
 * Hides the editor's navigation layout on its first tick. It then stops and clears the activity's
 * autoHideTimer so no further tick runs.
 */
package com.landavio.tools;

import android.view.View;

import com.landavio.ctrl.RepeatingTimer;

final class SkinHideTimerTask extends RepeatingTimer {

    private final SkinConstructorAct activity;

    SkinHideTimerTask(SkinConstructorAct act) {
        super(1500, 0);
        this.activity = act;
    }

    @Override
    public void onTick() {
        if (activity.navLayout != null) {
            activity.navLayout.setVisibility(View.GONE);
        }
        activity.autoHideTimer.stop();
        activity.autoHideTimer = null;
    }
}
