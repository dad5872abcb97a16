/*
 * Confirmation callback for deleting one file: the positive button deletes the item's file and
 * reloads the browser list, and any other button changes nothing.
 */
package com.landavio.Dialog;

import android.app.AlertDialog;

import com.landavio.JbakKeyboard.DialogCallback;

/**
 * 删除确认
 */
final class DeleteConfirmAction extends DialogCallback {
    
    final FileMenuAction parentAction;
    
    private final FileItem entry;
    
    DeleteConfirmAction(FileMenuAction parent, FileItem item) {
        parentAction = parent;
        entry = item;
    }
    
    @Override
    public final int invoke(Object buttonId, Object param) {
        if ((Integer) buttonId == AlertDialog.BUTTON_POSITIVE) {
            entry.file.delete();
            FileBrowser.adapter.owner.refreshList();
        }
        return 0;
    }
}
