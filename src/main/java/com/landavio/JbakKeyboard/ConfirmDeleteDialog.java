/*
 * Confirmation dialog that deletes the template file currently held by InputSender.instance and
 * then closes the editor activity.
 */
package com.landavio.JbakKeyboard;

import android.content.Context;

import com.landavio.Dialog.ActionDialog;

final class ConfirmDeleteDialog extends ActionDialog {
   final TplEditorAct activity;

   ConfirmDeleteDialog(TplEditorAct editor, Context context, String message) {
      super(context, message);
      this.activity = editor;
   }

   @Override
   public final void onConfirmed() {
      // The file is deleted before finish() so the deletion happens even though the activity is
      // closing.
      InputSender.instance.deleteFile();
      this.activity.finish();
   }
}
