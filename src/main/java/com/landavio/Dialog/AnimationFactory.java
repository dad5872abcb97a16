package com.landavio.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small progress dialog: a spinner with a text (the percent done), which a background task may
 * update; and the endless turn for a "loading" image.
 */
public class AnimationFactory {
    final Dialog dialog;
    final TextView text;
    final Handler handler = new Handler(Looper.getMainLooper());

    public AnimationFactory(Context ctx) {
        dialog = new Dialog(ctx);
        LinearLayout ll = new LinearLayout(ctx);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setPadding(20, 20, 20, 20);
        ll.addView(new ProgressBar(ctx));
        text = new TextView(ctx);
        text.setTextSize(20.0F);
        text.setPadding(20, 0, 0, 0);
        ll.addView(text);
        dialog.setContentView(ll);
        dialog.setCancelable(true);
    }

    /** Safe from any thread: the text is set on the main thread. */
    public void setProgressText(final String s) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                text.setText(s);
            }
        });
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener l) {
        dialog.setOnDismissListener(l);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Where the run being measured started: the code of the first call, which has prev -1. */
    static int runStart;

    /**
     * Percent done of a run of total steps, counting up or down from the first call's cur (made with
     * prev -1, as a new run has shown nothing yet).
     */
    public static int progressPercent(int cur, int total, int prev, boolean up) {
        if (prev < 0)
            runStart = cur;
        if (total <= 0)
            return 100;
        long done = up ? (long) cur - runStart : (long) runStart - cur;
        return (int) Math.max(0, Math.min(100, done * 100 / total));
    }

    /** One turn a second around the view's centre, repeated. */
    public static Animation createLoadingAnimation() {
        RotateAnimation a = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        a.setDuration(1000);
        a.setRepeatCount(Animation.INFINITE);
        a.setInterpolator(new LinearInterpolator());
        return a;
    }
}
