/*
 * Dialog button handler that unchecks all of the generator's colour entries when the positive
 * button is pressed.
 */
package com.landavio.tools;

import android.content.DialogInterface;

import com.landavio.JbakKeyboard.DialogCallback;

/** The accent dialog: its "clear" button unchecks every channel; OK keeps the choice. */
final class AccentDialogCallback extends DialogCallback {
    private final SkinGenerator generator;

    AccentDialogCallback(SkinGenerator generator) {
        this.generator = generator;
    }

    @Override
    public int invoke(Object o1, Object o2) {
        if ((Integer) o1 == DialogInterface.BUTTON_POSITIVE)
            for (ColorEntry e : generator.colorEntries)
                e.checked = false;
        // Runs for every button, so the accent label always matches the entries, including right
        // after they were reset.
        generator.updateAccentText();
        return 0;
    }
}
