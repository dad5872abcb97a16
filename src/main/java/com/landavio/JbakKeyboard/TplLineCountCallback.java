/*
 * Maps the index of the row picked from the line count list through activity.lineCounts and passes
 * that count to setLineCount; the result is always 0.
 */
package com.landavio.JbakKeyboard;

final class TplLineCountCallback extends DialogCallback {
   final TplEditorAct activity;

   TplLineCountCallback(TplEditorAct act) {
      this.activity = act;
   }

   @Override
   public final int invoke(Object which, Object extra) {
      // The index must fall inside lineCounts, since the list shown was built from it.
      int index = ((Integer)which).intValue();
      int lineCount = this.activity.lineCounts[index];
      this.activity.setLineCount(lineCount);
      return 0;
   }
}
