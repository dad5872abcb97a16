/*
 * Lets the color picker hand an edited field back to the skin editor by passing the EditText on to
 * validateField.
 */
package com.landavio.tools;

import android.widget.EditText;

import com.landavio.JbakKeyboard.EditTextConsumer;

final class SkinEditTextCallback implements EditTextConsumer {

    private final SkinConstructorAct activity;

    SkinEditTextCallback(SkinConstructorAct act) {
        this.activity = act;
    }

    @Override
    public void applyEditText(EditText edit) {
        activity.validateField(edit);
    }
}
