/*
 * Swaps the view's background between the focused and unfocused edit-text drawables each time
 * focus enters or leaves it, so the style always follows focus.
 */
package com.landavio.tools;

import android.view.View;

import com.landavio.JbakKeyboard.R;

/** Marks the replace field as focused or not, as FocusBackgroundListener does for the search field. */
final class ReplaceFocusListener implements View.OnFocusChangeListener {
    final TextEditorAct activity;
    ReplaceFocusListener(TextEditorAct act) { activity = act; }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        v.setBackgroundResource(hasFocus ? R.drawable.edittext_back_focus_style : R.drawable.edittext_back_notfocus_style);
    }
}
