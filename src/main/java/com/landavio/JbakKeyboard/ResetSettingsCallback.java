/*
 * On the positive button, erases all stored preferences, shows a confirmation toast and ends the
 * process with System.exit. Any other button leaves the settings untouched. 0 is returned in every
 * path that returns.
 */
package com.landavio.JbakKeyboard;

import android.content.DialogInterface;

    final class ResetSettingsCallback extends DialogCallback {
        final JbKbdPreferenceAct activity;
        ResetSettingsCallback (JbKbdPreferenceAct activity) {
            this.activity = activity;
        }
        @Override
        public final int invoke (Object which, Object arg2) {
            if ((Integer) which == DialogInterface.BUTTON_POSITIVE) {
                AppSettings.getPreferences ().edit ().clear ().commit ();
                AppSettings.showToast(R.string.ok);
                // Ending the process drops any settings already held in memory, so the next start
                // reads only the cleared preferences.
                System.exit (0);
            } else {
                return 0;
            }
            return 0;
        }
    }
