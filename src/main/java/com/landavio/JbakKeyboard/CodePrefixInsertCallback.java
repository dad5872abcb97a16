/*
 * Inserts the code part of a chosen list entry into the template editor. Text after the first
 * hyphen is treated as a label and dropped, and a two-character code is flagged to insertText as
 * hex.
 */
package com.landavio.JbakKeyboard;

final class CodePrefixInsertCallback extends DialogCallback {
   final TplEditorAct activity;
   private final String[] items;

   CodePrefixInsertCallback(TplEditorAct editor, String[] prefixItems) {
      this.activity = editor;
      this.items = prefixItems;
   }

   @Override
   public final int invoke(Object selectedItem, Object dialog) {
      int index = ((Integer)selectedItem).intValue();
      // A negative index means nothing was picked, so nothing is inserted.
      if(index >= 0) {
         String itemText = this.items[index];
         int dashPos = itemText.indexOf(45);
         // A hyphen at position 0 is not a separator, so the whole entry is kept: "AB - label"
         // becomes "AB", while "-x" stays "-x".
         if(dashPos > 0) {
            itemText = itemText.substring(0, dashPos).trim();
         }

         boolean isHex = itemText.length() == 2;
         this.activity.insertText(itemText, isHex);
      }

      return 0;
   }
}
