/*
 * Lets Done, Search or Go on the keyboard submit a FontViewerAct dialog. The callback is invoked
 * as if the negative button were pressed, and then the dialog is dismissed. Other actions return
 * false, so the field's default handling still runs.
 */
package com.landavio.tools;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.landavio.Dialog.DialogHelper;
import com.landavio.JbakKeyboard.DialogCallback;

final class CodePointEditorActionListener implements TextView.OnEditorActionListener {
	final FontViewerAct activity;
    private final DialogCallback callback;
	CodePointEditorActionListener(FontViewerAct act, DialogCallback task) { activity = act; callback = task; }

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {switch (actionId) {
		case EditorInfo.IME_ACTION_DONE:
		case EditorInfo.IME_ACTION_SEARCH:
		case EditorInfo.IME_ACTION_GO:
			callback.invoke(Integer.valueOf(DialogInterface.BUTTON_NEGATIVE), false);
			// Returning true consumes the action, so the keyboard does not also handle it.
			DialogHelper.dismissDialog();return true;}return false;}}
