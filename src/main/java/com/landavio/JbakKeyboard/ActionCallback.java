/*
 * Dispatches a key code picked in a dialog: codes -10 and -11 rebuild the keyboard through
 * Macros.applyKeyboard, and every other code goes to AppSettings.handleKeyCode.
 */
package com.landavio.JbakKeyboard;

final class ActionCallback extends DialogCallback {
    
    final ServiceJbKbd service;
    
    ActionCallback(ServiceJbKbd service) {
        this.service = service;
    }

    @Override
    public final int invoke(Object arg1, Object arg2) {
        int keyCode = (Integer) arg1;
        switch (keyCode) {
            // Code -10 expands the keyboard view before reapplying, so the rebuilt layout uses the
            // expanded state; code -11 first sets a null keyboard descriptor.
            case -10:
                AppSettings.getKeyboardView().setExpanded(true);
                Macros.applyKeyboard();
                break;
            case -11:
                service.setKeyboard((KeyboardDescriptor) null);
                Macros.applyKeyboard();
                break;
            default:
                AppSettings.handleKeyCode(keyCode);
                break;
        }
        return 0;
    }
}
