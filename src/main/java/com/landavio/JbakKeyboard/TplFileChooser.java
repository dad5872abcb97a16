/*
 * File chooser that inserts a reference to the picked template file into the editor text. The
 * reference is an "@TPL:" line holding the file path relative to the base folder, with a newline
 * on each side. It is inserted at the caret when there is no selection, and appended to the end
 * otherwise.
 */
package com.landavio.JbakKeyboard;

import android.app.Activity;

import com.landavio.Dialog.FileBrowser;

import java.io.File;

final class TplFileChooser extends FileBrowser {
   final TplEditorClickListener owner;
   private final String basePath;

   TplFileChooser(TplEditorClickListener listener, Activity activity, String title, int flags, File initialDir, int param, String baseDir) {
      super(activity, title, null, flags, initialDir, null, param);
      this.owner = listener;
      this.basePath = baseDir;
   }

   @Override
   public final void onFileSelected(File file) {
      // A null file means no selection, so the text is left unchanged.
      if(file != null) {
         int cursorPos = -1;
         // The caret is used only when the selection is empty; with a range selected, cursorPos
         // stays -1 and the tag is appended.
         if(this.owner.activity.textField.getSelectionStart() == this.owner.activity.textField.getSelectionEnd()) {
            cursorPos = this.owner.activity.textField.getSelectionStart();
         }

         String existing = this.owner.activity.textField.getText().toString();
         // Drops the base path and its separator: base "/a/tpl" and file "/a/tpl/x/y.txt" give
         // "x/y.txt". The file must lie inside basePath for this to work.
         String relativePath = file.getAbsolutePath().substring(this.basePath.length() + 1);
         String tplTag = "\n@TPL:" + relativePath + "\n";
         if(cursorPos >= 0) {
            // Builds the whole text again with the tag inserted at the caret, then replaces the
            // field's content.
            StringBuilder builder = new StringBuilder(existing.subSequence(0, existing.length()));
            builder.insert(cursorPos, tplTag);
            this.owner.activity.textField.setText(builder);
         } else {
            this.owner.activity.textField.append(tplTag);
         }
      }

   }
}
