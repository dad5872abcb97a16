/*
 * Inserts the short code at the start of a chosen list entry into the template editor. The entry
 * is cut at its first hyphen and trimmed, and a code exactly two characters long is passed to
 * insertText with the hex flag.
 */
package com.landavio.JbakKeyboard;

final class ShortCodeInsertCallback extends DialogCallback {
   final TplEditorAct activity;
   private final String[] items;

   ShortCodeInsertCallback(TplEditorAct editor, String[] shortCodeItems) {
      this.activity = editor;
      this.items = shortCodeItems;
   }

   @Override
   public final int invoke(Object selectedItem, Object dialog) {
      int index = ((Integer)selectedItem).intValue();
      // Negative means the list was dismissed without a pick.
      if(index >= 0) {
         String itemText = this.items[index];
         int dashPos = itemText.indexOf(45);
         if(dashPos > 0) {
            itemText = itemText.substring(0, dashPos).trim();
         }

         // For example "7F - name" is cut to "7F", length 2, so isHex is true; a three-character
         // code is inserted without the flag.
         boolean isHex = itemText.length() == 2;
         this.activity.insertText(itemText, isHex);
      }

      return 0;
   }
}
