package com.landavio.JbakKeyboard;

/** The suggestion bar above the keys. */
final class CandView {
    /** Readies the bar for a calculator layout: calculator mode starts off until its key handler turns it on. */
    static void prepareCalc() {
        ServiceJbKbd.instance.keyHandler.reset();
    }

    // ---- font of the bar (issue 12) ----
    /** The bar's font as the font screen sets it (pref pAcFont). */
    static com.landavio.ctrl.FontSettings getFontSettings(android.content.Context c) {
        com.landavio.ctrl.FontSettings font = new com.landavio.ctrl.FontSettings();
        font.loadFromPreference("pAcFont");
        return font;
    }
}
