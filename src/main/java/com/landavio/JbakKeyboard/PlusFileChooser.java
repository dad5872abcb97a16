/*
 * A file browser with no button labels that turns a picked file into a "$[relative path,file name]
 * " tag in the editor's text field, with the path taken relative to the app's templates folder.
 */
package com.landavio.JbakKeyboard;

import android.app.Activity;

import com.landavio.Dialog.FileBrowser;

import java.io.File;

final class PlusFileChooser extends FileBrowser {
    final DefaultKeysClickListener owner;

    PlusFileChooser(final DefaultKeysClickListener owner,
                    final Activity activity, final String title, final int radioGroup,
                    final File initialDir, final int checkboxId) {
        super(activity, title, (String[])null, radioGroup, initialDir, null, checkboxId);
        this.owner = owner;
    }

    @Override
    public void onFileSelected(final File selected) {
        if (selected != null) {
            final String path = selected.getAbsolutePath();
            final String tag = "$[" + AppSettings.relativePath(path, AppSettings.getAppDir() + InputSender.templatesFolder) + "," + selected.getName() + "] ";
            AppSettings.insertText(this.owner.activity.textField, tag);
            // The tag ends in "] ", so stepping 2 back from a cursor right after it lands before
            // "]", and the result is clamped at 0.
            int pos = this.owner.activity.textField.getSelectionStart() - 2;
            pos = (pos >= 0) ? pos : 0;
            this.owner.activity.textField.setSelection(pos);
            AppSettings.onDialogClosed();
        }
    }
}
