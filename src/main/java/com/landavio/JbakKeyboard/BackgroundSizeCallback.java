/*
 * Handles the answer to the large-background prompt. The positive button applies the remembered
 * path. Any other button closes the shared dialog and tells the preferences activity that the
 * choice was cancelled.
 */
package com.landavio.JbakKeyboard;

import android.content.DialogInterface;

import com.landavio.Dialog.DialogHelper;

    final class BackgroundSizeCallback extends DialogCallback {
        final BackgroundPickerDialog parent;
        private final String path;
        BackgroundSizeCallback (BackgroundPickerDialog parent, String path) {
            this.parent = parent;
            this.path = path;
        }
        @Override
        public final int invoke(Object which, Object arg2) {
            if (((Integer) which) == DialogInterface.BUTTON_POSITIVE) {
                parent.prefsActivity.setBackgroundImage (path);
            } else {
                // The cancel notice is sent only while a shared dialog is still open. If it is
                // already null, nothing is dismissed and the activity is not told.
                if (DialogHelper.dialog != null) {
                    DialogHelper.dialog.dismiss ();
                    DialogHelper.dialog = null;
                    parent.prefsActivity.onBackgroundCanceled ();
                    return 0;
                }
            }
            return 0;
        }
    }
