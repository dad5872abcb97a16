/*
 * Serves the help link and the FM button of the path edit dialog. It dispatches first on the
 * clicked view's id and then on the action id given at construction. Help shows a selectable
 * message for that action. FM opens a file chooser that writes the chosen path into the dialog's
 * text field. Any other view id or action id is ignored.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.EditText;

import com.landavio.Dialog.DialogHelper;
import com.landavio.Dialog.FileBrowser;

import java.io.File;

final class EditDialogClickListener implements View.OnClickListener {
	final GestureCreateAct activity;
	private final int kind;
	private final EditText textField;

	EditDialogClickListener(GestureCreateAct parent, int actionCode, EditText txtField) {
		activity = parent;
		kind = actionCode;
		textField = txtField;
	}

	@Override
	public final void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.eadw_help:
			switch (kind) {
			case -100005:
				DialogHelper.showSelectableMessage(GestureCreateAct.inst,
						R.string.run_template_dialog_help);
				break;
			case -631:
				DialogHelper.showSelectableMessage(GestureCreateAct.inst,
						R.string.run_layout_dialog_help);
				break;
			}
			break;
		case R.id.eadw_plus_tpl_button:
			switch (kind) {
			case -100005:
	        	// Templates are browsed from GestureCreateAct.templatePath with no extension
	        	// filter; layouts are browsed from layoutPath, limited to xml files.
	        	File file = new File(GestureCreateAct.templatePath);
	        	new TemplateFileChooser(this, GestureCreateAct.inst, 
	        			GestureCreateAct.inst.getString(R.string.run_template_dialog_title), 
	            		FileBrowser.modeSelectFile,
	    	    		file, FileBrowser.defaultFlags, textField).show();
				break;
			case -631:
	        	file = new File(GestureCreateAct.layoutPath);
	        	new XmlFileChooser(this, GestureCreateAct.inst, GestureCreateAct.inst.getString(R.string.run_layout_dialog_title), 
	    				new String[] { "xml" }, FileBrowser.modeSelectFile,
	    	    		file, FileBrowser.defaultFlags, textField).show();
				break;
			}
			break;
		}
	}
}
