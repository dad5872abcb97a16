/*
 * Resends a held control key of the scroll panel. Each run sends the view's id as a key and
 * reposts itself until the panel's postTask no longer points at this task.
 */
package com.landavio.JbakKeyboard;

import android.view.View;

/** The repeat of a held control key of the scroll panel: sends it again every 50 ms while it is held. */
final class PostLayoutTask implements Runnable {
    final KeyboardScrollPanel panel;
    final View view;

    PostLayoutTask(KeyboardScrollPanel panel, View view) {
        this.panel = panel;
        this.view = view;
    }

    @Override
    public void run() {
        // Replacing or clearing panel.postTask stops the repeat at the next run.
        if (panel.postTask != this)
            return;
        KeyboardScrollPanel.sendKey(view.getId());
        view.postDelayed(this, 50);
    }
}
