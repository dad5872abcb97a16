/*
 * Runs the clipboard search when Enter is pressed in the search field. It closes the dialog
 * activity and calls the same callback as the search button, with id -3.
 */
package com.landavio.JbakKeyboard;

import android.view.KeyEvent;
import android.view.View;

import com.landavio.Dialog.DlgAct;

/** Enter in the clipboard search field searches, as the dialog's search button does. */
final class SearchKeyListener implements View.OnKeyListener {
    final SearchCallback callback;

    SearchKeyListener(SearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Keys other than Enter return false, so the field handles them as usual.
        if (keyCode != KeyEvent.KEYCODE_ENTER)
            return false;
        // Only the key-up acts, so one press searches once. Returning true for both down and up
        // keeps Enter from reaching the field.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (DlgAct.instance != null)
                DlgAct.instance.finish();
            callback.invoke(-3, null);
        }
        return true;
    }
}
