/*
 * Every scroll change of the view it is attached to calls startAutoHide on the skin constructor.
 * The positions are ignored, so any movement, horizontal or vertical, triggers it.
 */
package com.landavio.tools;

import android.view.View;

/** Scrolling the fields shows the navigation bar again, and hides it after a moment when auto-hide is set. */
final class SkinScrollListener implements View.OnScrollChangeListener {
    private final SkinConstructorAct activity;

    SkinScrollListener(SkinConstructorAct act) {
        this.activity = act;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        activity.startAutoHide();
    }
}
