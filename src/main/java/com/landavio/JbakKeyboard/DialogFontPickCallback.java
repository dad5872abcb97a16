/*
 * Handles a pick in the font list opened from the name dialog's font button: the chosen font name
 * is inserted into that dialog's edit field, and the dialog stored in activity.dialog is closed.
 */
package com.landavio.JbakKeyboard;

import android.widget.EditText;

import com.landavio.ctrl.ViewStyler;

final class DialogFontPickCallback extends DialogCallback {
   final TplFileButtonListener owner;
   private final EditText text;

   DialogFontPickCallback(TplFileButtonListener listener, EditText t) {
      this.owner = listener;
      this.text = t;
   }

   @Override
   public final int invoke(Object result, Object view) {
      int selectedIndex = ((Integer)result).intValue();
      // A negative index means no font was picked; the dialog then stays open.
      if(selectedIndex >= 0) {
         String fontName = "" + ViewStyler.fontNames[selectedIndex];
         AppSettings.insertText(this.text, fontName);
         // activity.dialog was assigned by TplFileButtonListener when it opened this font list.
         this.owner.activity.dialog.dismiss();
      }

      return 0;
   }
}
