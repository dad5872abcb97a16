/*
 * Reads image files into bitmaps, first measuring the picture to pick a power-of-two sample size
 * when a target size is given, and shrinks bitmaps into thumbnails.
 */
package com.landavio.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes image files, and makes the small copies shown in lists. */
public final class BitmapUtils {

    /** Longest side of a thumbnail, in pixels. */
    static final int THUMBNAIL_SIZE = 96;

    /**
     * Decodes the file; with a width and height above 0 it is sampled down to about that size.
     * Null when the file is no image.
     */
    public static Bitmap decodeFile(String path, int width, int height) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            o.inJustDecodeBounds = true;
            decode(path, o);
            int sample = 1;
            // Doubles the sample while the halved size still covers the target: 4000x3000 for
            // 1000x800 stops at 2, giving 2000x1500. An unreadable size leaves the sample at 1.
            while (o.outWidth / (sample * 2) >= width && o.outHeight / (sample * 2) >= height)
                sample *= 2;
            // A fresh Options object drops the bounds-only flag, so the second decode returns
            // pixels.
            o = new BitmapFactory.Options();
            o.inSampleSize = sample;
        }
        return decode(path, o);
    }

    static Bitmap decode(String path, BitmapFactory.Options o) {
        try (java.io.InputStream in = new java.io.BufferedInputStream(new java.io.FileInputStream(path))) {
            return BitmapFactory.decodeStream(in, null, o);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** A copy scaled to fit THUMBNAIL_SIZE, keeping its proportions. */
    public static Bitmap createThumbnail(Bitmap b) {
        int w = b.getWidth(), h = b.getHeight();
        // Small bitmaps come back as the same object, not a copy.
        if (w <= THUMBNAIL_SIZE && h <= THUMBNAIL_SIZE)
            return b;
        float scale = (float) THUMBNAIL_SIZE / Math.max(w, h);
        // 400x200 scales by 0.24 to 96x48; Math.max keeps a very thin side at least 1 pixel.
        return Bitmap.createScaledBitmap(b, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
    }
}
