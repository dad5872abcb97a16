/*
 * On the positive button, joins the trimmed name field text to the file's parent folder and
 * renames the file to that path.
 */
package com.landavio.Dialog;

import android.app.AlertDialog;
import android.widget.EditText;

import com.landavio.JbakKeyboard.DialogCallback;
import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.R;

import java.io.File;

/**
 * 重命名确认
 */
final class RenameConfirmAction extends DialogCallback {
    
    private final FileItem entry;
    private final EditText nameEdit;
    
    RenameConfirmAction(FileItem item, EditText edit) {
        entry = item;
        nameEdit = edit;
    }
    
    @Override
    public final int invoke(Object buttonId, Object param) {
        if ((Integer) buttonId == AlertDialog.BUTTON_POSITIVE) {
            String newPath = entry.file.getParent() + "/" + 
                nameEdit.getText().toString().trim();
            File newFile = new File(newPath);
            
            // A failed rename shows an error toast and keeps the old file in the item; on success
            // the item points at the new file. The adapter is notified in both cases.
            if (!entry.file.renameTo(newFile)) {
                AppSettings.showToast(FileBrowser.activity, R.string.error);
            } else
            
            entry.file = newFile;
            FileBrowser.adapter.notifyDataSetChanged();
        }
        return 0;
    }
}
