/*
 * Swaps the search field between its focused and unfocused background drawables whenever focus
 * changes.
 */
package com.landavio.tools;

import android.view.View;

import com.landavio.JbakKeyboard.R;

final class FocusBackgroundListener implements View.OnFocusChangeListener {
	final TextEditorAct activity;
	FocusBackgroundListener(TextEditorAct act) { activity = act; }

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
        // Styles activity.searchEdit rather than v; any error is swallowed, leaving the old
        // background.
        try {
            if(hasFocus) activity.searchEdit.setBackgroundResource(R.drawable.edittext_back_focus_style);
            else activity.searchEdit.setBackgroundResource(R.drawable.edittext_back_notfocus_style);
        } catch (Throwable e) {}
	}
}
