package com.landavio.JbakKeyboard;

/** The calculator keyboard's key handler: key -10 turns calculator mode on, reset() turns it off. */
final class CalcKeyHandler {
    void onKey(int code, int arg) {
        if (code == -10)
            AppSettings.calcMode = true;
    }

    void reset() {
        AppSettings.calcMode = false;
    }
}
