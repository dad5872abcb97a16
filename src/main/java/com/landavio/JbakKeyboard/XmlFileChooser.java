/*
 * File browser for picking a layout file, using the extension filters given by the caller. A
 * selected file's absolute path replaces the edit field's text and the cursor moves to its end.
 * AppSettings.onDialogClosed is called whether or not a file was chosen.
 */
package com.landavio.JbakKeyboard;

import android.app.Activity;
import android.widget.EditText;

import com.landavio.Dialog.FileBrowser;

import java.io.File;

final class XmlFileChooser extends FileBrowser {
	final EditDialogClickListener owner;
	private final EditText pathField;

	XmlFileChooser(EditDialogClickListener parent, Activity activity, String title, String[] filters, int mode, File root, int mask, EditText dest) {
		super(activity, title, filters, mode, root, null, mask);
		owner = parent;
		pathField = dest;
	}

	@Override
	public final void onFileSelected(File file) {
		if (file != null) {
			String fullPath = file.getAbsolutePath();
			pathField.setText(fullPath);
			pathField.setSelection(pathField.length());
		}
		AppSettings.onDialogClosed();
	}
}
