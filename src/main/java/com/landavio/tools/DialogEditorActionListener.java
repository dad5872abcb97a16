/*
 * Lets Done, Search or Go on the keyboard confirm a TextEditorAct dialog. The callback receives
 * the positive button as if it were tapped, and then the dialog is dismissed. Other actions return
 * false, so the field handles them normally.
 */
package com.landavio.tools;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.landavio.Dialog.DialogHelper;
import com.landavio.JbakKeyboard.DialogCallback;

final class DialogEditorActionListener implements TextView.OnEditorActionListener {
	final TextEditorAct activity;
    private final DialogCallback callback;
	DialogEditorActionListener(TextEditorAct act, DialogCallback task) { activity = act; callback = task; }

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {switch (actionId) {
		case EditorInfo.IME_ACTION_DONE:
		case EditorInfo.IME_ACTION_SEARCH:
		case EditorInfo.IME_ACTION_GO:
			callback.invoke(Integer.valueOf(DialogInterface.BUTTON_POSITIVE), false);
			DialogHelper.dismissDialog();
			// Returning true consumes the action, so it is not handled twice.
			return true;
	} return false;}}
