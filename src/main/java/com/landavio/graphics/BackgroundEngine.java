/*
 * Makes ready-to-use drawables for the settings screens: a fixed two-colour gradient through
 * Callback, and a square drawable that paints one string centred with a given paint.
 */
package com.landavio.graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.landavio.image.Callback;

/** Backgrounds of the settings screens. */
public final class BackgroundEngine {
    /** The screens' usual background: a dark grey gradient from top to bottom. */
    public static Drawable defaultBackground() {
        Callback c = new Callback(0xFF3A3A3A, 0xFF101010);
        // Type 7 gives t = 6 in Callback.shape(): orientation 6 of a linear gradient, since 6 / 8
        // = 0.
        c.transparent = 7;
        return c.getDrawable();
    }

    /** A drawable of text (an icon glyph) drawn with paint at size px, size wide and high. */
    public static Drawable textDrawable(final String text, final int size, final Paint paint) {
        Drawable d = new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                // Sets size and alignment on the caller's paint at every draw, so a paint shared
                // with other drawing keeps these settings.
                paint.setTextSize(size);
                paint.setTextAlign(Paint.Align.CENTER);
                // Centres the glyph vertically: with ascent -44 and descent 12 in a 48 px box, the
                // baseline sits at 24 + 16 = 40.
                canvas.drawText(text, getBounds().exactCenterX(), getBounds().exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
            }
            @Override public void setAlpha(int alpha) { paint.setAlpha(alpha); }
            @Override public void setColorFilter(ColorFilter cf) { paint.setColorFilter(cf); }
            @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
            @Override public int getIntrinsicWidth() { return size; }
            @Override public int getIntrinsicHeight() { return size; }
        };
        d.setBounds(0, 0, size, size);
        return d;
    }
}
