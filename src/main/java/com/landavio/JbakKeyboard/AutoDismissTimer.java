/*
 * Timer that, after the given delay, closes the key preview popup held by its task's controller
 * when it ticks.
 */
package com.landavio.JbakKeyboard;

import com.landavio.ctrl.RepeatingTimer;

final class AutoDismissTimer extends RepeatingTimer {
        final ShowPreviewTask task;

        AutoDismissTimer(ShowPreviewTask task, int delay) {
            super(delay, 0);
            this.task = task;
        }

        @Override
        public final void onTick() {
            task.controller.dismissPopup();
        }
}
