/*
 * Handles a pick from the search history list. Entry 0 asks for confirmation before clearing the
 * history, and any other entry copies its text into the search field.
 */
package com.landavio.tools;

import com.landavio.Dialog.DialogHelper;
import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.DialogCallback;
import com.landavio.JbakKeyboard.R;

final class HistoryItemCallback extends DialogCallback {
	final TextEditorAct activity;
    private final String[] items;
	HistoryItemCallback(TextEditorAct act, String[] array) { activity = act; items = array; }

	@Override
	public final int invoke(Object o, Object p) {int i = (Integer)o;
		// Index 0 is reserved for clearing, so items[0] is never copied into the field.
		if(i == 0) {
			TextEditorAct editor = TextEditorAct.inst;
			DialogHelper.showYesNoCancelDialog(editor, editor.getString(R.string.clear_question), new ClearHistoryCallback(this));
		}
		else {
			activity.searchEdit.setText(items[i]);
			// Refreshes the field's input state after its text is set in code.
			AppSettings.refreshInput(activity.searchEdit, false);
		}
		return 0;
	}
}
