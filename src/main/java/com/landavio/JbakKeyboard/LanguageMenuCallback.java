/*
 * Maps the picked index back to its language code, asks ServiceJbKbd.chosenLayout for that
 * language's layout, stores it as the service's letterLayout and then calls setKeyboard with null;
 * the codes array must be in menu order.
 */
package com.landavio.JbakKeyboard;

/** The language menu: the keyboard switches to the picked language's chosen letter layout. */
final class LanguageMenuCallback extends DialogCallback {
    final String[] codes;

    LanguageMenuCallback(String[] codes) {
        this.codes = codes;
    }

    @Override
    public int invoke(Object id, Object item) {
        ServiceJbKbd s = ServiceJbKbd.instance;
        s.letterLayout = ServiceJbKbd.chosenLayout(s, codes[(Integer) id]);
        s.setKeyboard(null);
        return 0;
    }
}
