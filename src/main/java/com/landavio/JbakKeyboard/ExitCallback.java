package com.landavio.JbakKeyboard;

/**
 * Handles the answer of the exit dialog for the popup settings.
 */
final class ExitCallback extends DialogCallback {
    final PopupKbdSetting settings;

    ExitCallback(PopupKbdSetting settings) {
        super();
        this.settings = settings;
    }

    @Override
    public final int invoke(Object par1, Object par2) {
        // -1 saves then closes; -3 closes without saving; any other value leaves the screen and
        // dialog flag as they are.
        if ((Integer)par1 == -1) {
            this.settings.saveSettings();
            this.settings.finish();
            AppSettings.setBusy(false);
        }
        if ((Integer)par1 == -3) {
            this.settings.finish();
            AppSettings.setBusy(false);
        }
        return 0;
    }
}
