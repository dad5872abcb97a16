/*
 * Resets the panel overlay, then calls fullScroll with direction 2 on the panel's scroll view, if
 * one exists.
 */
package com.landavio.JbakKeyboard;

import android.view.View;

final class ScrollTopClickListener implements View.OnClickListener {
    
    final KeyboardPanel owner;
    
    ScrollTopClickListener(KeyboardPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        KeyboardPanel.resetOverlay();
        if (owner.scrollView != null) {
            owner.scrollView.fullScroll(2);
        }
    }
}
