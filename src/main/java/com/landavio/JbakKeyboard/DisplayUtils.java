/*
 * Converts between pixel sizes and fractions of one screen side, and derives key and row heights
 * from them. Key heights are stored as fractions (key_height_p, key_height_l) and multiplied by
 * the current side on every getKeyHeight call, so one setting scales with the screen.
 */
package com.landavio.JbakKeyboard;

import android.content.Context;
import android.util.DisplayMetrics;

/** Sizes kept as a fraction of the screen side, and back to pixels. */
public final class DisplayUtils {

    /** The screen side sizes are measured against: the long side for portrait, the short one otherwise. */
    static int screenSide(Context ctx, boolean portrait) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        // On a 1080x2400 screen portrait gives 2400 and landscape 1080, however the device is
        // held.
        return portrait ? Math.max(dm.widthPixels, dm.heightPixels) : Math.min(dm.widthPixels, dm.heightPixels);
    }

    /** A fraction of the screen side in pixels; round chooses rounding over truncation. */
    public static int fractionToSize(Context ctx, boolean portrait, float fraction, boolean round) {
        float px = fraction * screenSide(ctx, portrait);
        // Example: 0.11 of 1080 is 118.8 px, so rounding gives 119 and truncation 118.
        return round ? Math.round(px) : (int) px;
    }

    public static float sizeToFraction(Context ctx, boolean portrait, int size) {
        // Inverse of fractionToSize: 180 px on a 2400 px side gives 0.075.
        return (float) size / screenSide(ctx, portrait);
    }

    // ---- scroll panel ----
    /** Height of a key row: the user's key height, else the shown layout's, else 48dp (orient 1 portrait, 2 landscape). */
    static int getRowHeight(Context ctx, android.content.SharedPreferences prefs, int orient) {
        JbKbdView v = AppSettings.getKeyboardView();
        if (v != null && v.keyHeight > 0)
            return v.keyHeight;
        if (v != null && v.getKeyboard() != null && !v.getKeyboard().getKeys().isEmpty())
            return v.getKeyboard().getKeys().get(0).height;
        // 48dp in px: with density 2.75 this is 132.
        return Math.round(48 * ctx.getResources().getDisplayMetrics().density);
    }

    // ---- key height ----
    /** The default key height as a fraction of the screen side: orientation 1 portrait, 2 landscape. */
    public static float getDensity(int orientation) {
        // Anything other than portrait, including an undefined orientation, gets the landscape
        // value 0.11.
        return orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT ? 0.075f : 0.11f;
    }

    /** The key height in px for the orientation: prefs key_height_p / key_height_l, else the default. */
    public static int getKeyHeight(Context ctx, android.content.SharedPreferences prefs, int orientation) {
        boolean portrait = orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT;
        // Example: portrait on a 2400 px side with no stored key_height_p uses 0.075 and returns
        // 180 px.
        return fractionToSize(ctx, portrait, prefs.getFloat(portrait ? "key_height_p" : "key_height_l", getDensity(orientation)), true);
    }
}
