/*
 * Watches the editor's text and, after every change, flags it as modified and drops the saved
 * searchState, since positions found before the edit may no longer match.
 */
package com.landavio.tools;

import android.text.Editable;
import android.text.TextWatcher;

/** Any edit of the text marks it changed, so leaving asks before the changes are lost. */
final class ContentTextWatcher implements TextWatcher {
    final TextEditorAct activity;
    ContentTextWatcher(TextEditorAct act) { activity = act; }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        activity.modified = true;
        activity.searchState = null;
    }
}
