/*
 * Inserts a symbol code chosen from the encoding list. An "=" is put in front of the entry, and
 * the text from " - " onward is dropped. A three-character result such as "=AB" is flagged as hex,
 * and a toast then explains the insert.
 */
package com.landavio.JbakKeyboard;

final class SymbolInsertCallback extends DialogCallback {
   final TplEditorAct activity;
   private final String[] items;

   SymbolInsertCallback(TplEditorAct editor, String[] encodingItems) {
      this.activity = editor;
      this.items = encodingItems;
   }

   @Override
   public final int invoke(Object selectedIndex, Object extra) {
      int which = ((Integer)selectedIndex).intValue();
      if(which >= 0) {
         // For entry "AB - name" this gives "=AB - name"; " - " is found at 3, so the result is
         // "=AB".
         String symbolMarkup = "=" + this.items[which];
         int dashPos = symbolMarkup.indexOf(" - ");
         if(dashPos > 0) {
            symbolMarkup = symbolMarkup.substring(0, dashPos);
         }

         // Length 3 means "=" plus two characters.
         boolean isHex = symbolMarkup.length() == 3;
         this.activity.insertText(symbolMarkup, isHex);
         AppSettings.showLongToast(R.string.insertsymbol_toast);
      }

      // Runs for every result, including a dismissed list.
      AppSettings.onDialogClosed();
      return 0;
   }
}
