/*
 * Click listener that does nothing; it is attached to views that the name dialog hides.
 */
package com.landavio.JbakKeyboard;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
   final TplEditorAct activity;

   EmptyClickListener(TplEditorAct activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
   }
}
