/*
 * Draws the key preview box: a rounded fill in the preview color, a two-pixel outline, then the
 * content painted by the keyboard view's previewDrawer. setKey stores the key and requests a
 * redraw. Nothing is drawn while key is null.
 */
package com.landavio.JbakKeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.View;

import com.landavio.graphics.PaintCache;

public final class KeyPreviewView extends View {
        Paint strokePaint = null;


   public KeyPreviewView(Context context) {
            super(context);
            this.longPress = false;
            this.labelPaint = new TextPaint();
            // -16777216 is 0xFF000000, which is opaque black.
            this.labelPaint.setColor(-16777216);
            this.labelPaint.setAntiAlias(true);
            // Both rectangles take the static preview size at construction, so later size changes
            // don't reach an existing view. The inner one is inset by one pixel on each side.
            this.outerRect = new RectF(0.0F, 0.0F, (float)(KeyPreviewController.previewWidth - 1), (float)(KeyPreviewController.previewHeight - 1));
            this.innerRect = new RectF(1.0F, 1.0F, (float)(KeyPreviewController.previewWidth - 2), (float)(KeyPreviewController.previewHeight - 2));
            this.backgroundPaint = new Paint();
            this.backgroundPaint.setColor(ServiceJbKbd.previewColor);
    }

    public final void setKey(JbKbdKey key, boolean longPress) {
        this.key = key;
        this.longPress = longPress;
        this.invalidate();
    }



    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always measures to the static preview size, whatever the parent allows.
        this.setMeasuredDimension(KeyPreviewController.previewWidth, KeyPreviewController.previewHeight);
    }
    public final void draw(Canvas canvas) {
        if (this.key != null) {
            canvas.drawRoundRect(this.outerRect, 8.0F, 8.0F, this.backgroundPaint);
            // This paint is shared through PaintCache and is switched to stroke here. It is set
            // back to fill before the drawer uses it.
            PaintCache.getInstance().keyPaint.setColor(-16777216);
            PaintCache.getInstance().keyPaint.setStyle(Paint.Style.STROKE);
            strokePaint = PaintCache.getInstance().keyPaint;
            strokePaint.setStrokeWidth(2.0F);
            canvas.drawRoundRect(this.innerRect, 8.0F, 8.0F, PaintCache.getInstance().keyPaint);
            PaintCache.getInstance().keyPaint.setStyle(Paint.Style.FILL);
            AppSettings.getKeyboardView().previewDrawer.draw(canvas, PaintCache.getInstance().keyPaint);
        }

    }
    JbKbdKey key;
    boolean longPress = false;
    TextPaint labelPaint;
    RectF outerRect;
    RectF innerRect;
    Paint backgroundPaint;
}
