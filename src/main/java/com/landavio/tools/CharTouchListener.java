/*
 * In quick-view mode the detail dialog lives only while the finger is down, and lifting or
 * cancelling the gesture closes it. The listener never consumes events, so click and long-click
 * handling still run.
 */
package com.landavio.tools;

import android.view.MotionEvent;
import android.view.View;

import com.landavio.Dialog.DialogHelper;

final class CharTouchListener implements View.OnTouchListener {
    CharTouchListener(CharGridAdapter parent) {
        this.parent = parent;
    }

    final CharGridAdapter parent;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (FontViewerAct.quickView) {
            // close the preview dialog when the finger is lifted or the gesture is cancelled
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:

                    // Skipped when no dialog is open.
                    if (DialogHelper.dialog != null) DialogHelper.dismissDialog();
                    break;

                default:
                    break;
            }
        }
        return false;
    }
}
