/*
 * Lets Enter in the search field run the same search as the dialog's negative button. The text is
 * copied to activity.text, findText runs with true, and the static DialogHelper.dialog is
 * dismissed when it is set.
 */
package com.landavio.JbakKeyboard;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.landavio.Dialog.DialogHelper;

final class TplSearchKeyListener implements View.OnKeyListener {
   final TplEditorAct activity;
   private final EditText text;

   TplSearchKeyListener(TplEditorAct editor, EditText editableText) {
      this.activity = editor;
      this.text = editableText;
   }

   public final boolean onKey(View v, int keyCode, KeyEvent event) {
      // Only the key-down of Enter counts, so the search runs once per press.
      // Returning false lets the field still receive the key.
      if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
         this.activity.text = this.text.getText().toString();
         this.activity.findText(this.activity.text, true);
         if(DialogHelper.dialog != null) {
            DialogHelper.dialog.dismiss();
         }
      }

      return false;
   }
}
