/*
 * Runs the clipboard search when the dialog reports id -3. It stores the typed text and reopens
 * the clipboard list filtered by it.
 */
package com.landavio.JbakKeyboard;

import android.widget.EditText;

/** The clipboard search dialog: its search button (-3) filters the clipboard list by the text typed, in the filter mode chosen. */
final class SearchCallback extends DialogCallback {
    final EditText edit;

    SearchCallback(EditText edit) {
        this.edit = edit;
    }

    @Override
    public int invoke(Object what, Object unused) {
        if ((Integer) what == -3) {
            Macros.searchText = edit.getText().toString();
            // Empty text leaves the filter null, so the list shows unfiltered while searchText
            // still holds the empty string.
            Macros.searchFilter = Macros.searchText.length() > 0 ? Macros.searchText : null;
            Macros.showClipboardList(false);
        }
        return 0;
    }
}
