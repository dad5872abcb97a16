/*
 * Panel button handler that clears the panel overlay and then sends key code 10 to the keyboard
 * service, but only if a service instance exists.
 */
package com.landavio.JbakKeyboard;

import android.view.View;

final class EnterKeyClickListener implements View.OnClickListener {
    final KeyboardPanel toolbar;

    EnterKeyClickListener(KeyboardPanel toolbar) {
        this.toolbar = toolbar;
    }

    public final void onClick(View v) {
        KeyboardPanel.resetOverlay();
        if (ServiceJbKbd.instance != null) {
            ServiceJbKbd.instance.processKey(10);
        }
    }
}
