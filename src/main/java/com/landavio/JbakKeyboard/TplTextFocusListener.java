/*
 * Counterpart of TplNameFocusListener: gaining focus here sets activity.editable to false, so the
 * flag tells which of the two views last took focus.
 */
package com.landavio.JbakKeyboard;

import android.view.View;

/**
 * Clears the editable flag when the view gains focus.
 */
final class TplTextFocusListener implements View.OnFocusChangeListener {
    final TplEditorAct activity;

    TplTextFocusListener(final TplEditorAct activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        // Gaining focus sets editable to false. Losing focus changes nothing.
        if (hasFocus) {
            activity.editable = false;
        }
    }
}
