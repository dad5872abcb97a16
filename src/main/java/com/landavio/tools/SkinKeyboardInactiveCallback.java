/*
 * Handles the answer to a dialog whose first argument is the pressed button. Positive opens the
 * system input method settings and closes the skin constructor; any other button goes on to its
 * skin chooser. invoke always returns 0.
 */
package com.landavio.tools;

import android.content.DialogInterface;
import android.content.Intent;

import com.landavio.JbakKeyboard.DialogCallback;

/** Answer to "the keyboard is not active": yes opens the system's keyboard settings, no goes on to the skin chooser. */
final class SkinKeyboardInactiveCallback extends DialogCallback {
    private final SkinConstructorAct activity;

    SkinKeyboardInactiveCallback(SkinConstructorAct act) {
        this.activity = act;
    }

    @Override
    public int invoke(Object o1, Object o2) {
        if ((Integer) o1 == DialogInterface.BUTTON_POSITIVE) {
            activity.startActivity(new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS));
            // The constructor window is finished, so it is not left open behind the settings
            // screen.
            activity.finish();
        } else {
            activity.showSkinChooser();
        }
        return 0;
    }
}
