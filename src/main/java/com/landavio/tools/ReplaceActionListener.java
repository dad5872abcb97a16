/*
 * Maps the keyboard's Done, Go and Search actions in the replace field onto a click on the
 * editor's replace button.
 */
package com.landavio.tools;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.landavio.JbakKeyboard.R;

/** The keyboard's action key in the replace field replaces the found text, like the replace button. */
final class ReplaceActionListener implements TextView.OnEditorActionListener {
    final TextEditorAct activity;
    ReplaceActionListener(TextEditorAct act) { activity = act; }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.onClick(activity.findViewById(R.id.desc_btn_replace));
            // Returning true consumes the action, so the keyboard does not also run its default
            // handling; any other action returns false and keeps that handling.
            return true;
        }
        return false;
    }
}
