/*
 * Long-click handler for five repeatable panel buttons. It starts a RepeatKeyTask and keeps it in
 * toolbar.pendingAction, where RepeatKeyTask checks it on each run.
 */
package com.landavio.JbakKeyboard;

import android.view.View;

final class ToolbarLongClickListener implements View.OnLongClickListener {
    final KeyboardPanel toolbar;

    ToolbarLongClickListener(KeyboardPanel toolbar) {
        this.toolbar = toolbar;
    }

    // Starts key repeat for the panel's repeatable buttons
    public final boolean onLongClick(View v) {
        boolean isLongClickHandled = false;
        switch(v.getId()) {
            case R.id.pc2back:
            case R.id.pc2left:
            case R.id.pc2right:
            case R.id.pc2space:
            case R.id.pc2undo:
                // Only one repeat task runs at a time. A long press while pendingAction is set
                // reports handled without starting another.
                if (this.toolbar.pendingAction == null) {
                    this.toolbar.pendingAction = new RepeatKeyTask(this, v);
                    v.post(this.toolbar.pendingAction);
                }
                isLongClickHandled = true;
            // Other ids return false, so the long click is not consumed.
            default:
                 break;
        }

        return isLongClickHandled;
    }
}
