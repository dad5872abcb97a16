package com.landavio.JbakKeyboard;

import android.content.DialogInterface;
import android.widget.EditText;

final class ActionNameCallback extends DialogCallback {
	final GestureCreateAct activity;
	private final EditText nameField;

	ActionNameCallback(GestureCreateAct parent, EditText txtField) {
		activity = parent;
		nameField = txtField;
	}

	@Override
	public final int invoke(Object resultCode, Object extra) {
		// Only result -1 stores the typed text as functionName; any other result leaves it
		// unchanged.
		if ((Integer)resultCode == DialogInterface.BUTTON_POSITIVE) {
			activity.functionName = nameField.getText().toString();
		}
		return 0;
	}
}
