/*
 * Closes the owning keyboard panel's popups whenever a popup window it watches is dismissed.
 */
package com.landavio.JbakKeyboard;

import android.widget.PopupWindow;

final class DismissHideListener implements PopupWindow.OnDismissListener {
    
    final KeyboardPanel owner;
    
    DismissHideListener(KeyboardPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        owner.dismissPopups();
    }
}
