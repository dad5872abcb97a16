/*
 * For any button, since neither argument is read, marks that a restart is needed, applies the
 * settings to the preferences activity and recreates it so the screen is rebuilt with the new
 * values.
 */
package com.landavio.JbakKeyboard;

import com.landavio.setup.SetupWizard;

    final class RestartCallback extends DialogCallback {
        final JbKbdPreferenceAct activity;
        RestartCallback (JbKbdPreferenceAct activity) {
            this.activity = activity;
        }
        @Override
        public final int invoke (Object arg1, Object arg2) {
            SetupWizard.needRestart = true;
            AppSettings.applySettings (JbKbdPreferenceAct.inst, true);
            JbKbdPreferenceAct.inst.recreate ();
            return 0;
        }
    }
