/*
 * Each click flips the panel's toggled flag and shows the matching state label on the clicked
 * view, which must be a TextView.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.TextView;

final class ToggleClickListener implements View.OnClickListener {
    final KeyboardPanel toolbar;

    ToggleClickListener(KeyboardPanel toolbar) {
        this.toolbar = toolbar;
    }

    public final void onClick(View v) {
        KeyboardPanel.resetOverlay();
        if (this.toolbar.toggled) {
            this.toolbar.toggled = false;
            ((TextView)v).setText(AppSettings.getStateLabel(false));
        } else {
            this.toolbar.toggled = true;
            ((TextView)v).setText(AppSettings.getStateLabel(true));
        }

    }
}
