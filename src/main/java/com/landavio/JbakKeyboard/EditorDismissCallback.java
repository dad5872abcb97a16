/*
 * Handles the editor's close prompt: the positive button saves first, then every button clears the
 * change flag and closes the editor.
 */
package com.landavio.JbakKeyboard;

import android.content.DialogInterface;

final class EditorDismissCallback extends DialogCallback {
   final TplEditorAct activity;

   EditorDismissCallback(TplEditorAct editor) {
      this.activity = editor;
   }

   @Override
   public final int invoke(Object buttonType, Object dlg) {
      // Any other button closes without saving.
      if(((Integer)buttonType).intValue() == DialogInterface.BUTTON_POSITIVE) {
         this.activity.save();
      }

      // Cleared whichever button was pressed, so the edits count as dealt with before closeEditor
      // runs.
      this.activity.dataChanged = false;
      this.activity.closeEditor();
      return 0;
   }
}
