/*
 * On the positive button, commits an empty "macro2" preference and empties the second macro list
 * in memory; other buttons change nothing.
 */
package com.landavio.JbakKeyboard;

import android.content.DialogInterface;

final class Macro2ClearCallback extends DialogCallback {
    
    final ServiceJbKbd service;
    
    Macro2ClearCallback(ServiceJbKbd service) {
        this.service = service;
    }

    @Override
    public final int invoke(Object arg1, Object arg2) {
        if ((Integer) arg1 == DialogInterface.BUTTON_POSITIVE) {
            AppSettings.getPreferences().edit().putString("macro2", "").commit();
            AppSettings.macro2Items.clear();
        }
        return 0;
    }
}
