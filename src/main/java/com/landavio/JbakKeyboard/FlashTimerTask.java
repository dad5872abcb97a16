/*
 * Puts a view's background back to a saved color when the timer ticks; ButtonFlashClickListener
 * starts it with the button's color after highlighting.
 */
package com.landavio.JbakKeyboard;

import android.view.View;

import com.landavio.ctrl.RepeatingTimer;

final class FlashTimerTask extends RepeatingTimer {
    
    final ButtonFlashClickListener owner;
    private final View target;
    private final int color;
    
    FlashTimerTask(ButtonFlashClickListener owner, View target, int color) {
        super(200, 0);
        this.owner = owner;
        this.target = target;
        this.color = color;
    }

    @Override
    public final void onTick() {
        target.setBackgroundColor(color);
    }
}
