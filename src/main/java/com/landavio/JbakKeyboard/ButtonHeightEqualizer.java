/*
 * Gives every Button in a LinearLayout the height of the tallest one and leaves other children
 * alone.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

final class ButtonHeightEqualizer implements Runnable {
    
    final Quick_setting_act activity;
    private final LinearLayout container;
    
    ButtonHeightEqualizer(Quick_setting_act activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public final void run() {
        // The first pass finds the maximum, so heights 40 and 56 give 56; an empty container
        // leaves it at 0 and nothing changes.
        int maxHeight = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof Button) {
                ((Button) child).measure(0, 0);
                // getHeight is the laid-out size, which is 0 until layout has run.
                int height = ((Button) child).getHeight();
                maxHeight = Math.max(height, maxHeight);
            }
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // The cast happens before the Button check, so every child must carry
            // LinearLayout.LayoutParams.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
            if (child instanceof Button) {
                params.height = maxHeight;
                ((Button) child).setLayoutParams(params);
            }
        }
    }
}
