/*
 * Calls onSecondConfirm on the preferences activity only for the positive button. Every other
 * answer is ignored, and 0 is returned either way.
 */
package com.landavio.JbakKeyboard;

import android.content.DialogInterface;

    final class SecondConfirmCallback extends DialogCallback {
        final JbKbdPreferenceAct activity;
        SecondConfirmCallback (JbKbdPreferenceAct activity) {
            this.activity = activity;
        }
        @Override
        public final int invoke (Object which, Object arg) {
            if (((Integer) which) == DialogInterface.BUTTON_POSITIVE) {
                activity.onSecondConfirm ();
            } else {
                return 0;
            }
            return 0;
        }
    }
