/*
 * Holds one picture and blurs it anew on every getDrawable() call with a two-pass box blur: rows
 * first, then columns, each pass averaging every ARGB channel separately. Every constructor call
 * rewrites the static width and height, so they describe the latest picture made.
 */
package com.landavio.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * A skin background made of a picture, blurred by a box blur of the set level (radius in pixels).
 * width and height are the size of the picture set last, reset before a skin loads.
 */
public class StackBlurManager extends Callback {
    public static int width = 0, height = 0;
    final Bitmap image;
    int level = 0;

    public StackBlurManager(Bitmap image) {
        super(0, 0);
        this.image = image;
        width = image.getWidth();
        height = image.getHeight();
    }

    public static void reset() {
        width = 0;
        height = 0;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public Drawable getDrawable() {
        return new BitmapDrawable(blur(image, level));
    }

    /** Each pixel becomes the mean of the (2r+1)x(2r+1) pixels around it, rows then columns. */
    static Bitmap blur(Bitmap src, int r) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        if (r > 0) {
            // The second pass swaps the roles: h pixels per column at step w, and w columns one
            // index apart.
            px = pass(px, w, h, r, 1, w);
            px = pass(px, h, w, r, w, 1);
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    /** One direction: n pixels a line at step apart, lines lineStep apart. */
    private static int[] pass(int[] in, int n, int lines, int r, int step, int lineStep) {
        int[] out = new int[in.length];
        for (int l = 0; l < lines; l++)
            for (int i = 0; i < n; i++) {
                int a = 0, red = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the edges, so with r = 1 the first pixel averages only
                // itself and its neighbour (count 2).
                for (int k = Math.max(0, i - r); k <= Math.min(n - 1, i + r); k++) {
                    int c = in[l * lineStep + k * step];
                    // Alpha uses >>> so a high alpha byte is not sign-extended.
                    a += c >>> 24; red += (c >> 16) & 255; g += (c >> 8) & 255; b += c & 255;
                    count++;
                }
                out[l * lineStep + i * step] = (a / count) << 24 | (red / count) << 16 | (g / count) << 8 | b / count;
            }
        return out;
    }
}
