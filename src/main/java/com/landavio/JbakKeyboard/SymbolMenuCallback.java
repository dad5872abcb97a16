/*
 * Looks up the picked row in list as a StringIntPair and acts on its value.
 */
package com.landavio.JbakKeyboard;

import java.util.ArrayList;

/** The special symbols menu: Enter (10) is pressed, the combining marks are typed. */
final class SymbolMenuCallback extends DialogCallback {
    final ArrayList list;

    SymbolMenuCallback(ArrayList list) {
        this.list = list;
    }

    @Override
    public int invoke(Object id, Object item) {
        int code = ((StringIntPair) list.get((Integer) id)).value;
        // Code 10 goes through processKey as a key press. Any other code becomes text via
        // Character.toChars, so a value above 0xFFFF becomes a surrogate pair.
        if (code == 10)
            ServiceJbKbd.instance.processKey(10);
        else
            ServiceJbKbd.instance.onText(new String(Character.toChars(code)));
        return 0;
    }
}
