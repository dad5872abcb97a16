/*
 * Pastes the body of a chosen snippet entry into the editor. Entries have the form "name:\nbody";
 * only the trimmed text after the first ":\n" is inserted, and the dialog-closed hook runs
 * afterwards.
 */
package com.landavio.JbakKeyboard;

final class SnippetPasteCallback extends DialogCallback {
   final TplEditorAct activity;
   private final String[] items;

   SnippetPasteCallback(TplEditorAct editor, String[] snippetItems) {
      this.activity = editor;
      this.items = snippetItems;
   }

   @Override
   public final int invoke(Object selectedItem, Object dialog) {
      done: {
         int index = ((Integer)selectedItem).intValue();

         try {
            String snippetEntry = this.items[index];
            // A null entry leaves without inserting and without calling onDialogClosed.
            if(snippetEntry == null) {
               break done;
            }

            int separatorPos = snippetEntry.indexOf(":\n");
            // An entry with no ":\n" inserts nothing but still closes the dialog.
            if(separatorPos >= 0) {
               // For "greet:\n  hi  " the text after the separator trims to "hi".
               String snippetText = snippetEntry.substring(separatorPos + 2).trim();
               AppSettings.insertText(this.activity.textField, snippetText);
            }

            AppSettings.onDialogClosed();
         } catch (Throwable ignored) {
            ;
         }

         return 0;
      }

      return 0;
   }
}
