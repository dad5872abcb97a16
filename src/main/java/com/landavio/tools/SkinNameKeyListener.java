/*
 * Makes Enter in the name field act like the dialog's OK by calling onNameEntered with the same
 * field and mode.
 */
package com.landavio.tools;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/** Enter in the skin name field takes the name, as the dialog's OK does. */
final class SkinNameKeyListener implements View.OnKeyListener {
    private final SkinConstructorAct activity;
    private final EditText edit;
    private final int mode;

    SkinNameKeyListener(SkinConstructorAct act, EditText edit, int mode) {
        this.activity = act;
        this.edit = edit;
        this.mode = mode;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-up is handled, so one press submits once. Returning true consumes it, and
        // every other key falls through to the field.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            activity.onNameEntered(edit, mode);
            return true;
        }
        return false;
    }
}
