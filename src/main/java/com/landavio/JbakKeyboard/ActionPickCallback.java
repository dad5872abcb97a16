/*
 * Handles the choice made in the gesture-action list. It records the chosen index on the owning
 * GestureCreateAct and shows the item's text on the button. For the two action ids that take a
 * path, it replaces the list dialog with an edit dialog. In that dialog the help link and the FM
 * button share one EditDialogClickListener, which tells them apart by view id. The OK result goes
 * back through ActionNameCallback into the activity's functionName.
 */
package com.landavio.JbakKeyboard;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.landavio.Dialog.DialogHelper;
import com.landavio.ctrl.ThemeUtils;

final class ActionPickCallback extends DialogCallback {
	final ActionPickListener listener;
	private final Button button;
	private final String[] choices;

	ActionPickCallback(ActionPickListener parent, Button b, String[] entries) {
		listener = parent;
		button = b;
		choices = entries;
	}

	@Override
	public final int invoke(Object idxObj, Object extra) {
		// The index addresses both choices and AppSettings.gestureActions, so the two lists must stay
		// in the same order.
		int selected = (Integer)idxObj;
		listener.activity.gestureAction = selected;
		button.setText(choices[selected]);
		int result = 0;
		try {
			// The action id is the y of the IntPoint at the same index, so choices and
			// gestureActions must line up; every id other than the two below leaves the result at
			// 0.
			IntPoint action = AppSettings.gestureActions.get(selected);
			int action_id = action.y;
			switch (action_id) {
			// these two actions need a file path entered in an edit dialog
			case -100005:
			case -631: {
				result = -1;
				// The open list dialog is closed first, so only the edit dialog stays on screen.
				if (DialogHelper.dialog != null) {
					DialogHelper.dialog.dismiss();
				}
				GestureCreateAct context = listener.activity;
		        LayoutInflater inflater = context.getLayoutInflater();
		        View layout = inflater.inflate(
		        		R.layout.dialog_edit, null);
		        if (!ThemeUtils.isDefaultTheme()) {
			        layout.setBackgroundColor(
			        		Color.WHITE);
		        }
		        ((TextView)layout.findViewById(
		        		R.id.eadw_title)).setText("");
		        EditText txt = (EditText)layout.findViewById(R.id.eadw_edit);
		        switch (action_id) {
		        case -100005:
		            ((TextView)layout.findViewById(
		            		R.id.eadw_title)).setText(R.string.run_template_dialog_title);
		        	break;
		        case -631:
		            ((TextView)layout.findViewById(
		            		R.id.eadw_title)).setText(R.string.run_layout_dialog_title);
		            break;
		        }
		        txt.setSingleLine();
		        EditDialogClickListener helpClick = new EditDialogClickListener(context, action_id, txt);
		        ((TextView)layout.findViewById(
		        		R.id.eadw_help)).setOnClickListener(helpClick);
		        ((Button)layout.findViewById(
		        		R.id.eadw_plus_btn_button)).setVisibility(View.GONE);
		        Button plus = (Button)layout.findViewById(R.id.eadw_plus_tpl_button);
		        plus.setText("FM");
		        plus.setOnClickListener(helpClick);
		        AppSettings.setupEditText(txt, false);
		        // ActionNameCallback copies the typed text into functionName only when the
		        // positive button is pressed.
		        ActionNameCallback callback = new ActionNameCallback(context, txt);
		        DialogHelper.showViewDialog(context, layout, 
		        		context.getString(R.string.ok),
		        		context.getString(R.string.cancel), null, callback);
				break;
			}
			}
		} catch (Throwable th) {}
		// An exception from any step above is swallowed, so a bad index still returns whatever
		// result was set before it.
		return result;
	}
}
