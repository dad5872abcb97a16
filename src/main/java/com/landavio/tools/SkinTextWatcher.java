/*
 * Marks the skin as having unsaved edits as soon as any watched field is about to change, setting
 * the shared dirty flag and highlighting the save control. The other two callbacks do nothing.
 */
package com.landavio.tools;

import android.text.Editable;
import android.text.TextWatcher;

final class SkinTextWatcher implements TextWatcher {

    private final SkinConstructorAct activity;

    SkinTextWatcher(SkinConstructorAct act) {
        this.activity = act;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        SkinConstructorAct.dirty = true;
        activity.setSaveHighlight(true);
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
