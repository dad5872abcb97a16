/*
 * When the popup it is attached to closes, it also dismisses the popup held in the static
 * CandView.popup field.
 */
package com.landavio.JbakKeyboard;

import android.widget.PopupWindow;

/**
 * Dismiss listener for popup cleanup.
 */
final class CandViewDismissListener implements PopupWindow.OnDismissListener {
    final CandView candView;

    CandViewDismissListener(final CandView candView) {
        this.candView = candView;
    }

    @Override
    public void onDismiss() {
        CandView.popup.dismiss();
    }
}
