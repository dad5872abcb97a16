/*
 * Refreshes the generator's accent label whenever the accent dialog is dismissed, however it
 * closes, so changes made through the channel checkboxes show on the button.
 */
package com.landavio.tools;

import android.content.DialogInterface;

/** Closing the accent dialog shows the chosen channels on the accent button. */
final class AccentDialogDismissListener implements DialogInterface.OnDismissListener {
    private final SkinGenerator generator;

    AccentDialogDismissListener(SkinGenerator generator) {
        this.generator = generator;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        generator.updateAccentText();
    }
}
