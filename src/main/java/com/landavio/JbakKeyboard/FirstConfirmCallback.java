/*
 * Dialog callback that calls onFirstConfirm on the preferences activity for the positive button
 * only. Any other answer is ignored, and 0 is returned in both cases.
 */
package com.landavio.JbakKeyboard;

import android.content.DialogInterface;

    final class FirstConfirmCallback extends DialogCallback {
        final JbKbdPreferenceAct activity;
        FirstConfirmCallback (JbKbdPreferenceAct activity) {
            this.activity = activity;
        }
        @Override
        public final int invoke(Object $, Object arg0) {
            if (((Integer) $) == DialogInterface.BUTTON_POSITIVE) {
                activity.onFirstConfirm ();
            } else {
                return 0;
            }
            return 0;
        }
    }
