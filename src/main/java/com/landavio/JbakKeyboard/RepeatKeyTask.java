/*
 * Repeats a toolbar key during a long press. Each run sends the key code for the view's id and
 * then reposts itself after nextRepeatDelay. The loop ends once toolbar.pendingAction is null.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.TextView;

final class RepeatKeyTask implements Runnable {
    final ToolbarLongClickListener listener;
    private final View view;

    RepeatKeyTask(ToolbarLongClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }
    public final void run() {
        if (this.listener.toolbar.pendingAction != null) {
            // programmaticInput is raised only for the duration of the processKey call.
            InputSender.programmaticInput = true;
            switch(this.view.getId()) {
                case R.id.pc2back:
                    ServiceJbKbd.instance.processKey(-5);
                    break;
                case R.id.pc2left:
                    ServiceJbKbd.instance.processKey(21);
                    break;
                case R.id.pc2right:
                    ServiceJbKbd.instance.processKey(22);
                    break;
                case R.id.pc2space:
                    ServiceJbKbd.instance.processKey(32);
                    break;
                case R.id.pc2undo:
                    // Ids other than these five send nothing but still keep the loop going.
                    ServiceJbKbd.instance.processKey(-336);
            }
            InputSender.programmaticInput = false;
            ((TextView)this.view).postDelayed(this.listener.toolbar.pendingAction, KeyRepeatHandler.nextRepeatDelay);
        }

    }
}
