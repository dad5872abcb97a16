/*
 * Handles the search dialog's buttons. The field's text is copied into activity.text first, for
 * every button, so the text is kept even when the pressed button runs no search.
 */
package com.landavio.JbakKeyboard;

import android.widget.EditText;

final class TplSearchCallback extends DialogCallback {
   final TplEditorAct activity;
   private final EditText text;

   TplSearchCallback(TplEditorAct act, EditText editText) {
      this.activity = act;
      this.text = editText;
   }

   @Override
   public final int invoke(Object button, Object dialog) {
      this.activity.text = this.text.getText().toString();
      // -3 is the neutral button and searches with false; -2 is the negative button and searches
      // with true. Any other button only stores the text.
      switch(((Integer)button).intValue()) {
      case -3:
         this.activity.findText(this.activity.text, false);
         break;
      case -2:
         this.activity.findText(this.activity.text, true);
         break;
      }

      return 0;
   }
}
