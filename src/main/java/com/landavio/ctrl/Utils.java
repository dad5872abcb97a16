/*
 * Builds the device report from DeviceInfo on the first request and returns the same string
 * afterwards, until reset() clears it.
 */
package com.landavio.ctrl;

import android.content.Context;

/** The device report of the about screen, built once and kept until reset. */
public final class Utils {
    static String report;

    public static String getReport(Context context) {
        if (report == null)
            report = DeviceInfo.buildReport(context).toString();
        return report;
    }

    /** Drops the kept report, so the next look builds it anew. */
    public static void reset() {
        report = null;
    }
}
