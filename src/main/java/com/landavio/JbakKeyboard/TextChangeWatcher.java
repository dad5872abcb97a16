/*
 * A text watcher that sets the editor's dataChanged flag on every text change. Nothing here clears
 * the flag, and the before and after callbacks do nothing.
 */
package com.landavio.JbakKeyboard;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher for tracking text changes.
 */
final class TextChangeWatcher implements TextWatcher {
    final TplEditorAct activity;

    TextChangeWatcher(final TplEditorAct activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
    }

    @Override
    public void beforeTextChanged(final CharSequence text, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start, final int before, final int count) {
        // The flag is set on any change, even one that restores the old text.
        activity.dataChanged = true;
    }
}
