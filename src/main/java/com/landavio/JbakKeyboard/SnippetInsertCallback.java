/*
 * Inserts the first line of a chosen snippet at the editor caret and moves the caret past it. The
 * caret position is read before the insert and then advanced by the inserted length plus one.
 */
package com.landavio.JbakKeyboard;

final class SnippetInsertCallback extends DialogCallback {
   final TplEditorAct activity;
   private final String[] items;

   SnippetInsertCallback(TplEditorAct editor, String[] snippetNames) {
      this.activity = editor;
      this.items = snippetNames;
   }

   @Override
   public final int invoke(Object selectedItem, Object dialog) {
      int index = ((Integer)selectedItem).intValue();
      if(index >= 0) {
         // Read before inserting, because the insert changes the selection.
         int cursorPos = this.activity.textField.getSelectionStart();
         String snippetText = this.items[index];
         int newlinePos = snippetText.indexOf("\n");
         // A newline at position 0 is not used as a cut point, so such an entry is inserted whole.
         if(newlinePos > 0) {
            snippetText = snippetText.substring(0, newlinePos);
         }

         AppSettings.insertText(this.activity.textField, snippetText);
         // With the caret at 5 and snippet "abc", the new position is 5 + 3 + 1 = 9, one past the
         // end of the inserted text.
         int newCursorPos = cursorPos + snippetText.length() + 1;
         AppSettings.setCursor(this.activity.textField, newCursorPos);
      }

      return 0;
   }
}
