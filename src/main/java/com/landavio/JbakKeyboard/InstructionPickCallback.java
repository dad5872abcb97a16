/*
 * Inserts the chosen special-instruction string from the list dialog at the editor caret, then
 * signals that the dialog has closed.
 */
package com.landavio.JbakKeyboard;

final class InstructionPickCallback extends DialogCallback {
   final TplEditorAct activity;
   private final String[] items;

   InstructionPickCallback(TplEditorAct editor, String[] instructionItems) {
      this.activity = editor;
      this.items = instructionItems;
   }

   @Override
   public final int invoke(Object selectedItem, Object dialog) {
      // No negative-index check here, so the index must be a valid position in items.
      int index = ((Integer)selectedItem).intValue();
      AppSettings.insertText(this.activity.textField, this.items[index]);
      // Called after the insert, for every pick.
      AppSettings.onDialogClosed();
      return 0;
   }
}
