package com.landavio.JbakKeyboard;

/** The suggestion bar above the keys. */
final class CandView {
    /** Readies the bar for a calculator layout: calculator mode starts off until its key handler turns it on. */
    static void prepareCalc() {
        ServiceJbKbd.instance.keyHandler.reset();
    }
}
