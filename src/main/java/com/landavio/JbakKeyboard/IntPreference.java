/*
 * Stores an EditTextPreference's value as an int: the stored int is read back and shown as text,
 * and typed text is parsed before it is saved.
 */
package com.landavio.JbakKeyboard;

import android.content.Context;
import android.preference.EditTextPreference;
import android.text.InputType;
import android.util.AttributeSet;

/** An int setting edited as text (EditTextPreference keeps strings; the keyboard reads ints). */
public class IntPreference extends EditTextPreference {
    public IntPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
    }

    @Override
    protected String getPersistedString(String def) {
        // A null or empty default counts as 0.
        return String.valueOf(getPersistedInt(def == null || def.isEmpty() ? 0 : Integer.parseInt(def)));
    }

    @Override
    protected boolean persistString(String value) {
        try {
            // Text that is not an integer after trimming is not saved, and false is returned.
            return persistInt(Integer.parseInt(value.trim()));
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
