/*
 * Saves the checkbox state under quick_download_dont_ask on every click. commit writes
 * synchronously, so the value is stored before the handler returns.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.CheckBox;

    final class QuickDownloadCheckListener implements View.OnClickListener {
        final JbKbdPreferenceAct activity;
        QuickDownloadCheckListener (JbKbdPreferenceAct activity) {
            this.activity = activity;
        }
        @Override
        public final void onClick (View view) {
                AppSettings.getPreferences ().edit ().putBoolean ("quick_download_dont_ask",
                    ((CheckBox) view).isChecked ()).commit ();
        }
    }
