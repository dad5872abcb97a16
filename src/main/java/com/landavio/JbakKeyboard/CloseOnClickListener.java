/*
 * Closes the owning keyboard panel's popups whenever the view it is attached to is clicked.
 */
package com.landavio.JbakKeyboard;

import android.view.View;

final class CloseOnClickListener implements View.OnClickListener {
    
    final KeyboardPanel owner;
    
    CloseOnClickListener(KeyboardPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.dismissPopups();
    }
}
