/*
 * File browser that, when a file is selected, inserts a "$[relative path,file name] " reference
 * into the settings edit field, moves the cursor back two characters and hides the dialogs.
 */
package com.landavio.JbakKeyboard;

import android.app.Activity;

import com.landavio.Dialog.FileBrowser;

import java.io.File;

final class TemplateFileDialog extends FileBrowser {
    final PopupSettingsClickListener owner;

    TemplateFileDialog(PopupSettingsClickListener owner, Activity ctx, String title, int flags, File file, int fileType) {
        super(ctx, title, null, flags, file, null, fileType);
        this.owner = owner;
    }

    @Override
    public final void onFileSelected(File file) {
        // A null file is ignored and the dialogs stay open.
        if (file != null) {
            String fileName = "$[" + AppSettings.relativePath(file.getAbsolutePath(), AppSettings.getAppDir() + InputSender.templatesFolder) + "," + file.getName() +"] ";
            AppSettings.insertText(this.owner.settings.addSymbolEdit, fileName);
            // Steps two characters back from the selection start after the insert, and a negative
            // result is clamped to 0.
            int cursorPos = this.owner.settings.addSymbolEdit.getSelectionStart() - 2;
            if (cursorPos < 0) {
                cursorPos = 0;
            }

            this.owner.settings.addSymbolEdit.setSelection(cursorPos);
            AppSettings.hideDialogs();
        }

    }
}
