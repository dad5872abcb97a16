/*
 * On the positive button, empties the first macro list in memory and commits an empty "macro1"
 * preference, so the cleared state is also stored.
 */
package com.landavio.JbakKeyboard;

import android.content.DialogInterface;

final class Macro1ClearCallback extends DialogCallback {
    
    final ServiceJbKbd service;
    
    Macro1ClearCallback(ServiceJbKbd service) {
        this.service = service;
    }

    @Override
    public final int invoke(Object arg1, Object arg2) {
        if ((Integer) arg1 == DialogInterface.BUTTON_POSITIVE) {
            AppSettings.macro1Items.clear();
            AppSettings.getPreferences().edit().putString("macro1", "").commit();
        }
        return 0;
    }
}
