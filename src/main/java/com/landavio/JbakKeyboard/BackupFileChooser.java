/*
 * A file browser for picking a backup file; the chosen file's path, shortened by a base prefix, is
 * inserted as text into the text field of the editor that opened it.
 */
package com.landavio.JbakKeyboard;

import android.app.Activity;

import com.landavio.Dialog.FileBrowser;

import java.io.File;

/**
 * File chooser for backup files (used in tag insertion).
 */
final class BackupFileChooser extends FileBrowser {
    final InsertActionHandler owner;
    private final String basePath;

    BackupFileChooser(final InsertActionHandler owner,
                      final Activity activity, final String title, final String[] buttons,
                      final int radioGroup, final File initialDir,
                      final int checkboxId, final String basePath) {
        super(activity, title, buttons, radioGroup, initialDir, null, checkboxId);
        this.owner = owner;
        this.basePath = basePath;
    }

    @Override
    public void onFileSelected(File selected) {
        // A null selection inserts nothing.
        if (selected != null) {
            String path = selected.getAbsolutePath();
            final int idx = path.indexOf(basePath);
            // When the path contains basePath anywhere, its first basePath.length() characters are
            // dropped, so a 20-character basePath leaves the last 8 characters of a 28-character
            // path.
            if (idx >= 0)
                path = path.substring(basePath.length());
            AppSettings.insertText(owner.activity.textField, path);
        }
    }
}
