/*
 * Runs a subclass's work() on a new background thread while a main-looper Handler polls total and
 * progress every 200 ms to move a horizontal dialog bar scaled 0..100. The running flag links the
 * two: the finishing post clears it, so the tick stops reposting itself.
 */
package com.landavio.ctrl;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.landavio.JbakKeyboard.DialogCallback;

/**
 * Runs work() off the UI thread behind a progress dialog. While it runs, onProgress() is called
 * on the UI thread every 200 ms to show progress of total; at the end the dialog closes and the
 * callback is executed there.
 */
public abstract class ProgressTask {

    public int total = 0;
    public int progress = 0;
    public final ProgressDialog dialog;
    final DialogCallback callback;
    final Handler handler = new Handler(Looper.getMainLooper());
    volatile boolean running;

    public ProgressTask(DialogCallback callback, Context context) {
        this.callback = callback;
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setCancelable(false);
    }

    public abstract void work(DialogCallback callback);

    /** Shows the progress in the dialog; called on the UI thread. */
    public void onProgress() {
        // Percent of total: progress 30 of total 120 gives 30*100/120 = 25; a total of 0 leaves
        // the bar as it is.
        if (total > 0)
            dialog.setProgress(progress * 100 / total);
    }

    final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running)
                return;
            onProgress();
            handler.postDelayed(this, 200);
        }
    };

    public void start() {
        running = true;
        dialog.show();
        handler.post(tick);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    work(callback);
                } finally {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            running = false;
                            dialog.dismiss();
                            if (callback != null)
                                callback.execute();
                        }
                    });
                }
            }
        }).start();
    }
}
