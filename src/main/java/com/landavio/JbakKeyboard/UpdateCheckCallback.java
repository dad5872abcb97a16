/*
 * On the positive button, opens the check_upd_app preference of the preferences activity. Other
 * buttons are ignored, and the result is always 0.
 */
package com.landavio.JbakKeyboard;

import android.content.DialogInterface;

    final class UpdateCheckCallback extends DialogCallback {
        final JbKbdPreferenceAct activity;
        UpdateCheckCallback (JbKbdPreferenceAct activity) {
            this.activity = activity;
        }
        @Override
        public final int invoke (Object arg1, Object arg2) {
            if ((Integer) arg1 == DialogInterface.BUTTON_POSITIVE) {
                activity.openPreference ("check_upd_app");
            }
            return 0;
        }
    }
