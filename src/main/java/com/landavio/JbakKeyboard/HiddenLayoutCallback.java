/*
 * Handles a pick in the hidden layouts menu, where row 0 leads to another menu, so row i maps to
 * files.get(i - 1).
 */
package com.landavio.JbakKeyboard;

import java.io.File;
import java.util.ArrayList;

/** The hidden user layouts menu: item 0 opens the additional layouts menu, the others show their layout file. */
final class HiddenLayoutCallback extends DialogCallback {
    final ArrayList<File> files;

    HiddenLayoutCallback(ArrayList<File> files) {
        this.files = files;
    }

    @Override
    public int invoke(Object id, Object item) {
        int i = (Integer) id;
        if (i == 0) {
            Macros.showAdditionalLayoutMenu(ServiceJbKbd.instance);
            return 1;
        }
        // The pending layout-menu flag is dropped before the picked file is loaded and set on the
        // keyboard.
        Macros.layoutMenuPending = false;
        ServiceJbKbd.instance.setKeyboard(JbKbdKeyboard.loadKeyboard(files.get(i - 1).getAbsolutePath()));
        return 0;
    }
}
