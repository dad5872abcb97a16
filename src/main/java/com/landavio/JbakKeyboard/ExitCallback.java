/*
 * Handles answers from the popup settings leave dialog. The positive button saves and then
 * finishes, and the neutral button finishes without saving. Both clear the busy flag.
 */
package com.landavio.JbakKeyboard;

import android.content.DialogInterface;

final class ExitCallback extends DialogCallback {
    final PopupKbdSetting settings;

    ExitCallback(PopupKbdSetting settings) {
        super();
        this.settings = settings;
    }

    @Override
    public final int invoke(Object par1, Object par2) {
        if ((Integer)par1 == DialogInterface.BUTTON_POSITIVE) {
            this.settings.saveSettings();
            this.settings.finish();
            AppSettings.setBusy(false);
        }
        // Any other button keeps the screen open and leaves the busy flag set.
        if ((Integer)par1 == DialogInterface.BUTTON_NEUTRAL) {
            this.settings.finish();
            AppSettings.setBusy(false);
        }
        return 0;
    }
}
