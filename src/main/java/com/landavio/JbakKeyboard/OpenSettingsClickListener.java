/*
 * Opens the popup settings activity after clearing the panel overlay. Without withFlags it starts
 * plainly; with withFlags it passes an extra holding 1.
 */
package com.landavio.JbakKeyboard;

import android.view.View;

final class OpenSettingsClickListener implements View.OnClickListener {
    final KeyboardPanel toolbar;
    private final boolean withFlags;

    OpenSettingsClickListener(KeyboardPanel toolbar, boolean withFlags) {
        this.toolbar = toolbar;
        this.withFlags = withFlags;
    }

    public final void onClick(View v) {
        KeyboardPanel.resetOverlay();

        if (!this.withFlags) {
            AppSettings.runActivity(PopupKbdSetting.class);
        } else {
            // Sends the extra set to 1 when withFlags is true.
            AppSettings.runActivityWithExtra(PopupKbdSetting.class, AppSettings.getContext(), "", 1);
        }

    }
}
