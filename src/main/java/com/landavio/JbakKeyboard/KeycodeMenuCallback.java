/*
 * Receives the picked index from the menu built in Macros.showKeycodeMenu and types the matching
 * entry through the service; the texts array is the one the menu was built from, so index and text
 * agree.
 */
package com.landavio.JbakKeyboard;

import android.content.Context;

/** The key code menu: item 0 types the code's character, the others type the code in base 2, 8, 10 or 16. */
final class KeycodeMenuCallback extends DialogCallback {
    final Macros menu;
    final Context context;
    final String[] texts;

    KeycodeMenuCallback(Macros menu, Context context, String[] texts) {
        this.menu = menu;
        this.context = context;
        this.texts = texts;
    }

    @Override
    public int invoke(Object id, Object item) {
        int i = (Integer) id;
        if (i == 0) {
            // Macros.keycode stays 0 when the code did not parse, and then item 0 types nothing;
            // Character.toChars turns codes above the 16-bit range into a surrogate pair.
            if (Macros.keycode > 0)
                ServiceJbKbd.instance.onText(new String(Character.toChars(Macros.keycode)));
        } else
            ServiceJbKbd.instance.onText(texts[i]);
        return 0;
    }
}
