/*
 * Routes service messages on the handler's thread: code 1043949 hands an ArrayList in msg.obj to
 * setCandidates, and code 17 refreshes the candidate view.
 */
package com.landavio.JbakKeyboard;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class ServiceHandler extends Handler {
    
    final ServiceJbKbd service;
    
    ServiceHandler(ServiceJbKbd service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1043949) {
            service.setCandidates((ArrayList) msg.obj);
        } else if (msg.what == 17 && service.isInputViewShown() && Macros.instance == null) {
            service.candView.update(AppSettings.getKeyboardView(), service.candidates);
        }
    }
}
