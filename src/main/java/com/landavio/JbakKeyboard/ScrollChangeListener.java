/*
 * Stores the vertical scroll position of the scroll panel's grid whenever the grid scrolls, so the
 * panel can read it back later.
 */
package com.landavio.JbakKeyboard;

import android.view.View;

/** Keeps where the scroll panel's grid is scrolled to. */
final class ScrollChangeListener implements View.OnScrollChangeListener {
    final KeyboardScrollPanel panel;

    ScrollChangeListener(KeyboardScrollPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Only the new Y offset is kept; horizontal scrolling is ignored.
        panel.scrollOffset = scrollY;
    }
}
