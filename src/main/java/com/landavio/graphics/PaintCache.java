/*
 * Creates the single anti-aliased paint on the first getInstance() call and returns that same
 * holder every time after.
 */
package com.landavio.graphics;

import android.graphics.Paint;

/** One paint shared by the keyboard's drawing code, so none is made while drawing. */
public final class PaintCache {
    private static PaintCache instance;
    public final Paint keyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static PaintCache getInstance() {
        if (instance == null)
            instance = new PaintCache();
        return instance;
    }
}
