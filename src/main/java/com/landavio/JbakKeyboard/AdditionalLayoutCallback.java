/*
 * Turns a pick in the additional layouts menu into an action. Item 0 opens the hidden user layouts
 * menu; any other item sets a built-in layout on the running service.
 */
package com.landavio.JbakKeyboard;

/** The additional layouts menu: item 0 opens the hidden user layouts menu, the others show their built-in layout. */
final class AdditionalLayoutCallback extends DialogCallback {
    final KeyboardDescriptor[] layouts;

    AdditionalLayoutCallback(KeyboardDescriptor[] layouts) {
        this.layouts = layouts;
    }

    @Override
    public int invoke(Object id, Object item) {
        int i = (Integer) id;
        if (i == 0) {
            Macros.showHiddenLayoutMenu();
            return 1;
        }
        // The pending flag is cleared only on this branch; the hidden-menu branch above leaves it
        // as it was.
        Macros.layoutMenuPending = false;
        // Menu items are shifted by one against the array: item 2 shows layouts[1].
        // ServiceJbKbd.instance has to be running at this point.
        ServiceJbKbd.instance.setKeyboard(layouts[i - 1]);
        return 0;
    }
}
