/*
 * Works on the same flag as TplTextFocusListener: activity.editable ends true when this listener's
 * view was the last to gain focus, and false when the other's was.
 */
package com.landavio.JbakKeyboard;

import android.view.View;

/**
 * Sets the editable flag when the view gains focus.
 */
final class TplNameFocusListener implements View.OnFocusChangeListener {
    final TplEditorAct activity;

    TplNameFocusListener(final TplEditorAct activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        // Only gaining focus changes the flag. Losing focus leaves editable as it was.
        if (hasFocus) {
            activity.editable = true;
        }
    }
}
