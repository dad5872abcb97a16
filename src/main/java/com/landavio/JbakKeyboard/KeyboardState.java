/*
 * Holds a global status message and repeat count, and redraws them into an optional status view.
 */
package com.landavio.JbakKeyboard;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class KeyboardState {
    public static String statusText = "";
    public static int statusCount = 0;
    public static LinearLayout statusView = null;
    
    public static void reset() {
        statusText = "";
        statusCount = 0;
        refresh();
    }
    
    /**
     * With no attached view nothing is drawn; text "Saved" with count 3 shows "Saved (3)", count 1
     * shows plain "Saved", and empty text leaves the view blank.
     */
    public static void refresh() {
        if (statusView == null)
            return;
        statusView.removeAllViews();
        if (statusText.length() > 0) {
            TextView tv = new TextView(statusView.getContext());
            tv.setText(statusCount > 1 ? statusText + " (" + statusCount + ")" : statusText);
            statusView.addView(tv);
        }
    }
}
