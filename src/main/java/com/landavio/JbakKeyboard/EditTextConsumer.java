/*
 * Receives the EditText once the picker writes its hex color in.
 */
package com.landavio.JbakKeyboard;

import android.widget.EditText;

public interface EditTextConsumer
{
    public abstract void applyEditText(EditText et);
}
