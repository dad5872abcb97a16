/*
 * Click listener for the name dialog's template button: it opens the font list, and the chosen
 * font name goes into the given edit field. The opened dialog is stored in activity.dialog, so
 * DialogFontPickCallback can dismiss it after a pick.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.EditText;

import com.landavio.ctrl.ViewStyler;

final class TplFileButtonListener implements View.OnClickListener {
   final TplEditorAct activity;
   private final EditText text;

   TplFileButtonListener(TplEditorAct activity, EditText editText) {
      this.activity = activity;
      this.text = editText;
   }

   public final void onClick(View v) {
      switch(v.getId()) {
      case R.id.eadw_plus_tpl_button:
         // Stored so the pick callback can close it. Falling through to the empty default has no
         // effect; other ids do nothing.
         activity.dialog = ViewStyler.showFontDialog(TplEditorAct.current, true, new DialogFontPickCallback(this, text));
      default:
      }
   }
}
