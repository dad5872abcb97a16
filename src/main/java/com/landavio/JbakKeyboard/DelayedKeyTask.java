/*
 * Sends one fixed key code through the service each time its RepeatingTimer ticks; the timer is
 * built with the values 0 and 500.
 */
package com.landavio.JbakKeyboard;

import com.landavio.ctrl.RepeatingTimer;

final class DelayedKeyTask extends RepeatingTimer {
    
    final ServiceJbKbd service;
    private final int keyCode;
    
    DelayedKeyTask(ServiceJbKbd service, int keyCode) {
        super(0, 500);
        this.service = service;
        this.keyCode = keyCode;
    }

    @Override
    public final void onTick() {
        service.sendKey(keyCode);
    }
}
