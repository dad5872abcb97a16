/*
 * Every edit of the watched text marks the popup settings as changed and refreshes the save state.
 * The before and after hooks do nothing.
 */
package com.landavio.JbakKeyboard;

import android.text.Editable;
import android.text.TextWatcher;

final class PopupTextWatcher implements TextWatcher {
    final PopupKbdSetting settings;

    PopupTextWatcher(PopupKbdSetting settings) {
        this.settings = settings;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        settings.changed = true;
        settings.refreshSaveColor();
    }

    public final void afterTextChanged(Editable s) {
    }
}
