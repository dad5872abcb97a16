/*
 * Handles the answer to the unsaved-text prompt. Yes unloads the keyboard anyway, no brings the
 * running text editor back to the front, and any other button does nothing. The result is always
 * 0.
 */
package com.landavio.JbakKeyboard;

import android.content.DialogInterface;
import android.content.Intent;

import com.landavio.tools.TextEditorAct;

    final class UnsavedTextDialogCallback extends DialogCallback {
        final PrefButtonClickListener clickHandler;
        UnsavedTextDialogCallback (PrefButtonClickListener clickHandler) {
            this.clickHandler = clickHandler;
        }
        @Override
        public final int invoke (Object arg1, Object editor)  {
            if (((Integer) arg1) == DialogInterface.BUTTON_POSITIVE) {
                AppSettings.unloadKeyboard ();
            } else if (((Integer) arg1) == DialogInterface.BUTTON_NEGATIVE) {
                // Targets the editor's own class with FLAG_ACTIVITY_REORDER_TO_FRONT, so an
                // existing editor activity is moved forward instead of a new one being stacked.
                // TextEditorAct.inst must still be set at this point.
                JbKbdPreferenceAct.inst.startActivity (new Intent (JbKbdPreferenceAct.inst,
                    TextEditorAct.inst.getClass ()).addFlags (
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            }
            return 0;
        }
    }
