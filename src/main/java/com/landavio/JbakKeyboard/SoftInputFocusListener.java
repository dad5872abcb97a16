/*
 * A focus listener that asks the input method manager to show the soft keyboard, with the implicit
 * flag, when the editor's name field gains focus. Focus loss and any other view are ignored.
 */
package com.landavio.JbakKeyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Focus listener for showing IME on name field.
 */
final class SoftInputFocusListener implements View.OnFocusChangeListener {
    final TplEditorAct activity;

    SoftInputFocusListener(final TplEditorAct activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        if (view == activity.nameField && hasFocus) {
            final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
