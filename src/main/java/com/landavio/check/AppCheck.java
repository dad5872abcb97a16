/*
 * Both answers are constant: isEnabled returns false and isFlagged returns true for any context,
 * null included, since the argument is never read.
 */
package com.landavio.check;

import android.content.Context;

/**
 * The check whose state the device report shows in its "AC" line. What it checked is not in the
 * program; as a stand-in for a licence or integrity check it always refuses: never enabled, always
 * flagged. There is no way to pass it.
 */
public final class AppCheck {
    public static boolean isEnabled(Context context) {
        return false;
    }

    public static boolean isFlagged(Context context) {
        return true;
    }
}
