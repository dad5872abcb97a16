/*
 * Long-click listener with no handled view ids: every long click falls to default and returns
 * false, so Android treats it as not consumed.
 */
package com.landavio.JbakKeyboard;

import android.view.View;

final class LongClickListener implements View.OnLongClickListener {
   final TplEditorAct activity;

   LongClickListener(TplEditorAct editor) {
      this.activity = editor;
   }

   public final boolean onLongClick(View view) {
      boolean result = false;
      switch(view.getId()) {
      default:
         return result;
      }
   }
}
