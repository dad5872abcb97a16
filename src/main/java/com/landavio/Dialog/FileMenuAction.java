/*
 * Handles a choice from a file's context menu by numeric id. Ids 0 to 2 copy the name, the
 * absolute path or the parent folder to the clipboard. Id 3 opens the rename dialog, and id 4 asks
 * for confirmation through DeleteConfirmAction.
 */
package com.landavio.Dialog;

import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.DialogCallback;
import com.landavio.JbakKeyboard.R;

/**
 * 文件菜单操作
 */
final class FileMenuAction extends DialogCallback {
    
    private final FileItem entry;
    
    FileMenuAction(FileItem item) {
        entry = item;
    }
    
    @Override
    public final int invoke(Object actionId, Object param) {
        switch ((Integer) actionId) {
            case 0:
                // 文件名
                AppSettings.copyToClipboard(FileBrowser.activity, entry.file.getName(), true);
                break;
            case 1:
                // 完整路径
                AppSettings.copyToClipboard(FileBrowser.activity, entry.file.getAbsolutePath(), true);
                break;
            case 2:
                // 所在文件夹
                String path = entry.file.getAbsolutePath();
                int lastSlash = path.lastIndexOf("/");
                // A slash at index 0 means the parent is the root, so nothing is copied; for
                // "/sdcard/a.txt" the slash is at 7 and "/sdcard" is copied.
                if (lastSlash > 0) {
                    AppSettings.copyToClipboard(FileBrowser.activity, path.substring(0, lastSlash), true);
                }
                break;
            case 3:
                FileBrowser.showRenameDialog(entry);
                break;
            case 4:
                DialogHelper.showYesNoDismissDialog(
                    FileBrowser.activity,
                    FileBrowser.activity.getString(R.string.delete) + " " + entry.file.getName() + "?",
                    new DeleteConfirmAction(this, entry)
                );
                break;
        }
        // Ids outside 0 to 4 do nothing, and the result is 0 in every case.
        return 0;
    }
}
