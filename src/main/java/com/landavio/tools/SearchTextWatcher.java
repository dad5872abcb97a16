/*
 * After each edit of the search text, empties the shared static matchPositions and the editor's
 * searchState; in regex mode it also calls resetSearch(-1, 0).
 */
package com.landavio.tools;

import android.text.Editable;
import android.text.TextWatcher;

/** A change of the search text drops the found matches, so the next search starts afresh. */
final class SearchTextWatcher implements TextWatcher {
    final TextEditorAct activity;
    SearchTextWatcher(TextEditorAct act) { activity = act; }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // matchPositions is static, so this clears the list for every editor instance, not only
        // this one.
        TextEditorAct.matchPositions.clear();
        activity.searchState = null;
        if (TextEditorAct.searchRegex)
            activity.resetSearch(-1, 0);
    }
}
