/*
 * Passes the dialog's selected key code, which must arrive as an Integer, straight to
 * AppSettings.handleKeyCode and reports 0.
 */
package com.landavio.JbakKeyboard;

final class KeyCodeCallback extends DialogCallback {
    
    final ServiceJbKbd service;
    
    KeyCodeCallback(ServiceJbKbd service) {
        this.service = service;
    }

    @Override
    public final int invoke(Object arg1, Object arg2) {
        int keyCode = (Integer) arg1;
        AppSettings.handleKeyCode(keyCode);
        return 0;
    }
}
