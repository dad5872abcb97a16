/*
 * Resets the panel overlay, then scrolls the panel's scroll view to its bottom with FOCUS_DOWN,
 * and skips the scroll when no scroll view exists.
 */
package com.landavio.JbakKeyboard;

import android.view.View;

final class ScrollBottomClickListener implements View.OnClickListener {
    
    final KeyboardPanel owner;
    
    ScrollBottomClickListener(KeyboardPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        KeyboardPanel.resetOverlay();
        if (owner.scrollView != null) {
            owner.scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }
}
