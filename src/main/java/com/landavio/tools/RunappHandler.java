/*
 * Turns integer codes sent from a background loader into view changes on the run-app activity. -1
 * shows the progress bar, -2 hides it, and -3 refreshes the list, hides the bar and reveals the
 * main layout. Any other code is ignored.
 */
package com.landavio.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

final class RunappHandler extends Handler {

    private final RunappAct activity;

    /**
     * The looper decides which thread runs handleMessage. Views touched here must be changed on
     * the thread that created them.
     */
    RunappHandler(RunappAct act, Looper looper) {
        super(looper);
        activity = act;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;

            case -3:
                // The list is refreshed before it is made visible, so it never appears with the
                // old entries. progressBar may be null.
                activity.refreshList();
                if (activity.progressBar != null) {
                    activity.progressBar.setVisibility(View.GONE);
                }
                activity.allLayout.setVisibility(View.VISIBLE);
                break;

            case -2:
                if (activity.progressBar != null) {
                    activity.progressBar.setVisibility(View.GONE);
                }
                break;

            case -1:
                if (activity.progressBar != null) {
                    activity.progressBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
