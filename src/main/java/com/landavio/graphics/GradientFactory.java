/*
 * Creates a Callback of the two colours with its type set, as Callback.gradient() does, and
 * returns its drawable.
 */
package com.landavio.graphics;

import android.graphics.drawable.Drawable;

/** Gradient previews: the drawable the keyboard paints for a gradient type (0..62) of two colours. */
public final class GradientFactory {
    private GradientFactory() {
    }

    public static Drawable create(int type, int startColor, int endColor) {
        com.landavio.image.Callback cb = new com.landavio.image.Callback(startColor, endColor);
        cb.transparent = type;
        return cb.getDrawable();
    }
}
