/*
 * On click, opens the gesture-action list on the static GestureCreateAct.inst and hands the same
 * choices and target button to a new ActionPickCallback, which acts on the picked index.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.Button;

import com.landavio.Dialog.DialogHelper;

final class ActionPickListener implements View.OnClickListener {
	final GestureCreateAct activity;
	private final Button button;
	private final String[] choices;

	ActionPickListener(GestureCreateAct parent, String[] entries, Button btn) {
		activity = parent;
		choices = entries;
		button = btn;
	}

	@Override
	public final void onClick(View v) {
		DialogHelper.showItemDialog(GestureCreateAct.inst,
	    		0,
	    		GestureCreateAct.inst.getString(R.string.gc_action),
	    		null, false, null,
				choices, -1, 2, new ActionPickCallback(this, button, choices));
	}
}
