/*
 * A task that finishes a text size change on the activity's editor. It does nothing when the
 * editor view is null.
 */
package com.landavio.tools;

import android.view.View;

/** Sets the text size chosen by adjustToolbarHeight, keeps the cursor where it was and hides the
 *  progress bar. */
final class TextSizeRunnable implements Runnable {
    final TextEditorAct activity;
    private final int position;
    TextSizeRunnable(TextEditorAct act, int pos) { activity = act; position = pos; }

    @Override
    public void run() {
        if (activity.editText == null)
            return;
        activity.editText.setTextSize(activity.textSize);
        // setSelection throws for an offset outside 0..length. A stale position, say 120 in text
        // now 80 long, or -1, leaves the caret where setTextSize put it.
        if (position >= 0 && position <= activity.editText.length())
            activity.editText.setSelection(position);
        if (activity.progressBar != null)
            activity.progressBar.setVisibility(View.GONE);
    }
}
