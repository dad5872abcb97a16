/*
 * Makes the turning-circle loading indicator, both as a bare Animation for any view and as a small
 * non-modal dialog of its own showing a circle and a status text. The dialog and its views are
 * built once, in the constructor, and show and dismiss only toggle that same dialog.
 * setProgressText hands text updates to the UI thread. progressPercent is a separate static helper
 * that remembers where a run began in the shared static runStart, so only one run can be measured
 * at a time.
 */
package com.landavio.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavio.JbakKeyboard.R;

/** The turning circle shown while something loads, alone or in a small dialog with a text. */
public final class AnimationFactory {

    /**
     * Created once per instance, so the same dialog, circle and text are reused across show and
     * dismiss.
     */
    final Dialog dialog;
    final TextView text;

    public AnimationFactory(Context ctx) {
        dialog = new Dialog(ctx);
        LinearLayout root = new LinearLayout(ctx);
        root.setPadding(24, 24, 24, 24);
        ImageView circle = new ImageView(ctx);
        circle.setImageResource(R.drawable.progres_circle);
        // The animation is started before the view is attached, and it repeats for as long as the
        // circle exists.
        circle.startAnimation(createLoadingAnimation());
        root.addView(circle);
        text = new TextView(ctx);
        text.setPadding(24, 0, 0, 0);
        text.setTextSize(18);
        root.addView(text);
        dialog.setContentView(root);
        // Touches outside do not close it. Dialog stays cancelable by default, so back still does.
        dialog.setCanceledOnTouchOutside(false);
    }

    /** One turn a second, for as long as it is shown. */
    public static Animation createLoadingAnimation() {
        // Pivots at half the view's own width and height, which is its centre.
        RotateAnimation a = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        a.setDuration(1000);
        a.setRepeatCount(Animation.INFINITE);
        a.setInterpolator(new LinearInterpolator());
        return a;
    }

    /** May be called from any thread. */
    public void setProgressText(final String s) {
        // post queues the change on the view's UI thread, so callers on worker threads never touch
        // the TextView themselves.
        text.post(new Runnable() {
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
        // A call with prev below 0 starts a new run. Later calls measure from this cur until the
        // next such call.
        if (prev < 0)
            runStart = cur;
        // A total of 0 or less counts as finished, which also avoids dividing by zero.
        if (total <= 0)
            return 100;
        // Done steps are computed in long so that done * 100 cannot overflow an int.
        long done = up ? (long) cur - runStart : (long) runStart - cur;
        // Example: the first call has cur 10, prev -1 and up true, so runStart is 10. A later cur
        // of 35 with total 50 gives 25 * 100 / 50 = 50. Counting down from 40 to 15 gives the same
        // result. The value is clamped to the range 0 to 100.
        return (int) Math.max(0, Math.min(100, done * 100 / total));
    }
}
