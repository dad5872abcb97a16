/*
 * Opens Quick_setting_act from the given activity and passes it the extra
 * calling_from_preference_act with the value 1.
 */
package com.landavio.setup;

import android.app.Activity;
import android.content.Intent;

import com.landavio.JbakKeyboard.Quick_setting_act;

/** The first-run setup: the quick setup screen, opened from the settings screen. */
public final class SetupWizard {
    /** Set when settings were replaced; the settings screen is rebuilt to show them. */
    public static boolean needRestart = false;

    public static void start(Activity from) {
        from.startActivity(new Intent(from, Quick_setting_act.class).putExtra("calling_from_preference_act", 1));
    }
}
