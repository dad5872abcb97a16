/*
 * File browser for picking a template file, opened with no extension filter. A selected file's
 * absolute path is written into the edit field, with the cursor placed after it.
 * AppSettings.onDialogClosed runs even when the file is null.
 */
package com.landavio.JbakKeyboard;

import android.app.Activity;
import android.widget.EditText;

import com.landavio.Dialog.FileBrowser;

import java.io.File;

final class TemplateFileChooser extends FileBrowser {
	final EditDialogClickListener owner;
	private final EditText pathField;

	TemplateFileChooser(EditDialogClickListener parent, Activity activity, String title, int mode, File root, int mask, EditText dest) {
		super(activity, title, null, mode, root, null, mask);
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
