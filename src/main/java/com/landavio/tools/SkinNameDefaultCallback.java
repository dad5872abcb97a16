/*
 * Passes a positive answer to SkinConstructorAct.onNameEntered, together with the name field and
 * mode fixed at construction; other buttons do nothing. SkinNameKeyListener makes the same call,
 * so OK and Enter act alike. invoke always returns 0.
 */
package com.landavio.tools;

import android.content.DialogInterface;
import android.widget.EditText;

import com.landavio.JbakKeyboard.DialogCallback;

/** OK of the skin name dialog: mode 0 makes a new skin with the defaults, 1 saves the open one under the name. */
final class SkinNameDefaultCallback extends DialogCallback {
    private final SkinConstructorAct activity;
    private final EditText edit;
    private final int mode;

    SkinNameDefaultCallback(SkinConstructorAct act, EditText edit, int mode) {
        this.activity = act;
        this.edit = edit;
        this.mode = mode;
    }

    @Override
    public int invoke(Object o1, Object o2) {
        if ((Integer) o1 == DialogInterface.BUTTON_POSITIVE) {
            activity.onNameEntered(edit, mode);
        }
        return 0;
    }
}
