/*
 * Writes the language code from a chosen language entry into the editor. Entries read "Name -
 * CODE", and the trimmed, lowercased text after " - " is used. It goes into the name field when
 * the editor is editable, otherwise into the text field. The caret moves to the end of the filled
 * field and focus moves to the other one.
 */
package com.landavio.JbakKeyboard;

final class TplLangPickCallback extends DialogCallback {
   final TplEditorClickListener owner;
   private final String[] langs;

   TplLangPickCallback(TplEditorClickListener listener, String[] pLangs) {
      this.owner = listener;
      this.langs = pLangs;
   }

   @Override
   public final int invoke(Object result, Object extra) {
      int which = ((Integer)result).intValue();
      done: {
         try {
            String line = this.langs[which].toString();
            int pos = line.indexOf(" - ");
            if(pos >= 0) {
               // For "English - EN" this gives "en".
               String countryCode = line.substring(pos + 3).trim().toLowerCase();
               // When editable, the name field gets the code and focus moves on to the text field;
               // otherwise the text field gets it and focus moves to the name field.
               if(this.owner.activity.editable) {
                  this.owner.activity.nameField.setText(countryCode);
                  // Places the caret after the inserted code.
                  this.owner.activity.nameField.setSelection(this.owner.activity.nameField.getText().toString().length());
                  this.owner.activity.textField.requestFocus();
                  break done;
               }

               this.owner.activity.textField.setText(countryCode);
               this.owner.activity.textField.setSelection(this.owner.activity.textField.getText().toString().length());
               this.owner.activity.nameField.requestFocus();
            }
         } catch (Throwable ignored) {
            ;
         }

         return 0;
      }

      return 0;
   }
}
