/*
 * Handles a pick in the font dialog opened from the editor's font button. It closes that dialog
 * and inserts a font tag made of "$f#" followed by the chosen font name.
 */
package com.landavio.JbakKeyboard;

import com.landavio.Dialog.DialogHelper;
import com.landavio.ctrl.ViewStyler;

final class PlusFontCallback extends DialogCallback {
   final TplEditorClickListener owner;

   PlusFontCallback(TplEditorClickListener listener) {
      this.owner = listener;
   }

   @Override
   public final int invoke(Object selectedIndex, Object unused) {
      // A null selection becomes -2, so the check below skips it and the dialog stays open.
      int fontIndex = selectedIndex != null?((Integer)selectedIndex).intValue():-2;
      boolean option2 = unused != null && ((Boolean)unused).booleanValue();
      if(fontIndex >= 0) {
         DialogHelper.dismissDialog();
         // For an example font name "Serif" the inserted tag is "$f#Serif".
         String fontTag = "$f#" + ViewStyler.fontNames[fontIndex];
         AppSettings.insertText(this.owner.activity.textField, fontTag);
      }

      return 0;
   }
}
