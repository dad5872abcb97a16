/*
 * Closes the owning keyboard panel's popups on click, the same way CloseOnClickListener does.
 */
package com.landavio.JbakKeyboard;

import android.view.View;

final class HideOnClickListener implements View.OnClickListener {
    
    final KeyboardPanel owner;
    
    HideOnClickListener(KeyboardPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.dismissPopups();
    }
}
