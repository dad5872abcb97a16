/*
 * Posted to the menu's button bar so it runs after layout, when child heights are known. It sets
 * the bar's background from the callback, finds the tallest visible child and gives every child,
 * hidden ones included, that height as minimum; e.g. visible children of 40, 52 and 48 px all get
 * 52.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.LinearLayout;

import com.landavio.image.Callback;

/** Once the menu's bar is laid out: the skin's panel background behind it, and its shown buttons made as high as the highest. */
final class LayoutRunnable implements Runnable {
    final Macros menu;
    final LinearLayout bar;
    final Callback back;

    LayoutRunnable(Macros menu, LinearLayout bar, Callback back) {
        this.menu = menu;
        this.bar = bar;
        this.back = back;
    }

    @Override
    public void run() {
        bar.setBackground(back.getDrawable());
        int h = 0;
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i).getVisibility() == View.VISIBLE)
                h = Math.max(h, bar.getChildAt(i).getHeight());
        for (int i = 0; i < bar.getChildCount(); i++)
            bar.getChildAt(i).setMinimumHeight(h);
    }
}
