/*
 * Starts the setup wizard from the preferences activity for any dialog answer, because neither
 * argument is read.
 */
package com.landavio.JbakKeyboard;

import com.landavio.setup.SetupWizard;

    final class SetupCallback extends DialogCallback {
        final JbKbdPreferenceAct activity;
        SetupCallback (JbKbdPreferenceAct activity) {
            this.activity = activity;
        }
        @Override
        public final int invoke(Object which, Object arg) {
            SetupWizard.start (JbKbdPreferenceAct.inst);
            return 0;
        }
    }
