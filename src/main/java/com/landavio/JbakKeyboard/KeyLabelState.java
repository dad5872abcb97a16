/*
 * Holds a key's label texts and state flags and builds a Drawable that paints them. Which text is
 * shown, its size and its font are resolved at every draw from the shared JbKbdView.current, so a
 * change of shift state or fonts shows on the next redraw without building a new icon. The
 * drawable sizes itself from the key, at half its width and height.
 */
package com.landavio.JbakKeyboard;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Draws a key's label as its icon: the main text in the middle (upper case while the keyboard is
 * shifted), the long-press text small in the top right corner. A key without a label keeps its icon.
 */
final class KeyLabelState {
    final JbKbdKey key;
    /**
     * Of these flags only special is read here: it turns off upper-casing and picks the smaller
     * size and the label font.
     */
    boolean sticky, hold, special, pressed;
    String mainText, longText;

    KeyLabelState(JbKbdKey key) {
        this.key = key;
        // A key without a label leaves mainText null, and createIcon then hands back the key's own
        // icon.
        mainText = key.label == null ? null : key.label.toString();
        // Only the first popup character is kept as the long-press hint, e.g. popup characters
        // "abc" give "a"; an empty or missing popup leaves longText null and no hint is drawn.
        if (key.popupCharacters != null && key.popupCharacters.length() > 0)
            longText = key.popupCharacters.subSequence(0, 1).toString();
    }

    Drawable createIcon() {
        if (mainText == null)
            return key.icon;
        return new Drawable() {
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            public void draw(Canvas canvas) {
                // Without a current view or keyboard the shift test is false and the text stays as
                // written.
                boolean shifted = JbKbdView.current != null && JbKbdView.current.getKeyboard() != null
                        && JbKbdView.current.getKeyboard().isShifted() && !special;
                String text = shifted ? mainText.toUpperCase() : mainText;
                float cx = getBounds().exactCenterX(), cy = getBounds().exactCenterY();
                JbKbdView.paintLabel(paint, key, false);
                paint.setTextAlign(Paint.Align.CENTER);
                // Single characters are drawn at 45% of the key height, longer texts and special
                // keys at 30%; e.g. a 120 px key gets 54 px for "a" and 36 px for "Tab".
                paint.setTextSize(key.height * (special || text.length() > 1 ? 0.3f : 0.45f));
                if (JbKbdView.current != null)
                    JbKbdView.applyFont(special || text.length() > 1 ? JbKbdView.current.labelFont : JbKbdView.current.mainFont, paint);
                // Moving the baseline by half of ascent plus descent centres the glyphs on cy,
                // since ascent is negative and descent positive.
                canvas.drawText(text, cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
                if (longText != null) {
                    paint.setTextSize(key.height * 0.2f);
                    JbKbdView.paintLabel(paint, key, true);
                    if (JbKbdView.current != null)
                        JbKbdView.applyFont(JbKbdView.current.secondFont, paint);
                    // The hint is drawn at 20% of the key height at the bounds' right edge, half
                    // an ascent below the top.
                    canvas.drawText(longText, getBounds().right, getBounds().top - paint.ascent() / 2, paint);
                }
            }

            @Override
            public int getIntrinsicWidth() {
                // Intrinsic size is half the key in each direction, e.g. a 100 by 120 key gives a
                // 50 by 60 icon.
                return key.width / 2;
            }

            @Override
            public int getIntrinsicHeight() {
                return key.height / 2;
            }

            @Override
            public void setAlpha(int alpha) {
                paint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                paint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                // The text is drawn over a clear background, so the drawable reports itself as
                // translucent.
                return PixelFormat.TRANSLUCENT;
            }
        };
    }
}
