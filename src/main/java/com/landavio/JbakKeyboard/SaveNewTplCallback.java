/*
 * Saves the editor's whole text as a new template under the name typed in the name dialog. Only
 * the positive button saves, and the name is trimmed and sanitized first. After a successful
 * write, the template list is reloaded and a toast is shown.
 */
package com.landavio.JbakKeyboard;

import android.content.DialogInterface;
import android.widget.EditText;

final class SaveNewTplCallback extends DialogCallback {
   final TplEditorAct activity;
   private final EditText text;
   /**
    * The full editor text; the name field itself was filled with at most 50 characters of it.
    */
   private final String original;

   SaveNewTplCallback(TplEditorAct editor, EditText editText, String text) {
      this.activity = editor;
      this.text = editText;
      this.original = text;
   }

   @Override
   public final int invoke(Object buttonIndex, Object dialog) {
      int which = ((Integer)buttonIndex).intValue();
      if(which == DialogInterface.BUTTON_POSITIVE) {
         String name = this.text.getText().toString().trim();
         name = AppSettings.sanitizeName(name);
         // A name that is empty after sanitizing silently saves nothing.
         if(name.length() > 0) {
            String dbPath = InputSender.getFolder(true);
            // With no folder path from getFolder, the template is not saved and no message is
            // shown.
            if(dbPath != null) {
               InputSender sender = new InputSender(1, 0, dbPath);
               sender.save(name, this.original);
               // Reloaded after the save so the new template is included.
               InputSender.reload();
               AppSettings.showToast(R.string.added);
            }
         }
      }

      return 0;
   }
}
