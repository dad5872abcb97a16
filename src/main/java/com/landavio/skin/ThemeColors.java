/*
 * Reads three colours of the keyboard view's current skin into a new object, keeping built-in
 * defaults when there is no view or skin, and builds inset backgrounds through Callback.
 */
package com.landavio.skin;

import android.graphics.drawable.Drawable;

import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.JbKbdView;
import com.landavio.JbakKeyboard.KeyboardFile;
import com.landavio.image.Callback;

/** The colours that the keyboard's panels and buttons take from the current skin. */
public final class ThemeColors {
    /** The label colour of a key (skin value 3). */
    public int textColor = 0xFFFFFFFF;
    /** 0 the label colour, 1 the key's background colour, 2 the label colour of a pressed key. */
    public final int[] colors = {0xFFFFFFFF, 0xFF303030, 0xFFFFEB3B};

    /** The colours of the skin the keyboard view shows now. */
    public static ThemeColors current() {
        ThemeColors t = new ThemeColors();
        JbKbdView view = AppSettings.getKeyboardView();
        KeyboardFile skin = view == null ? null : view.currentSkin;
        if (skin != null) {
            // Each current value is passed to skinColor() as the default; the label colour is
            // stored twice, in textColor and colors[0].
            t.colors[0] = t.textColor = JbKbdView.skinColor(skin, 3, t.textColor);
            t.colors[1] = JbKbdView.skinColor(skin, 8, t.colors[1]);
            t.colors[2] = JbKbdView.skinColor(skin, 15, t.colors[2]);
        }
        return t;
    }

    /** A background from startColor to endColor, with the gaps insetX and insetY around it. */
    public static Drawable createBackground(int startColor, int endColor, int insetX, int insetY) {
        // derive() works on a copy and sets the gaps: insetX 6 leaves 3 px on each side.
        return new Callback(startColor, endColor).derive(insetX, insetY).getDrawable();
    }
}
