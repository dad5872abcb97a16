/*
 * Decides which permissions the running Android version needs, checks them and asks for them from
 * an activity. isGranted() also records in errorState whether a failure follows a refusal, using
 * the list that setDenied() stores from the last result.
 */
package com.landavio.permission;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * The runtime permissions the program asks for: storage (for its files; only below Android 13,
 * which has no such grant for apps) and the overlay one (drawing over other apps).
 */
public final class Permissions {

    /**
     * Request codes come back with the result, so callers can tell which request it answers.
     */
    public static int requestCode = 1;
    public static int storageRequestCode = 2;
    public static int overlayRequestCode = 3;
    /** -1 while an overlay permission screen is open. */
    public static int overlayResult = 0;
    /** 0: granted; -1: not granted yet; 1: the user turned the request down. */
    public static int errorState = 0;
    static String[] denied = null;

    public static String[] getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            return new String[0];
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    static boolean granted(Context ctx, String[] perms) {
        // Below Android 6 permissions are granted at install, so there is nothing to check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        for (String p : perms)
            if (ctx.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED)
                return false;
        return true;
    }

    public static boolean isGranted(Context ctx) {
        boolean ok = granted(ctx, getPermissions());
        // A denied list that is null or empty counts as not asked yet (-1).
        errorState = ok ? 0 : (denied != null && denied.length > 0 ? 1 : -1);
        return ok;
    }

    public static boolean needRequest(Context ctx) {
        return !granted(ctx, getPermissions());
    }

    /** Whether the program may draw over other apps. */
    public static boolean hasSystemPermission(Context ctx) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(ctx);
    }

    public static boolean isLowMemory(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // isLowRamDevice() reports the device's class, not its free memory at this moment.
        return am != null && am.isLowRamDevice();
    }

    /** True when all are granted; else asks for them and returns false. */
    public static boolean request(Activity act, String[] perms, int code) {
        if (granted(act, perms))
            return true;
        requestPermissions(act, perms, code);
        return false;
    }

    public static void requestPermissions(Activity act, String[] perms, int code) {
        // Direct calls with an empty list or below Android 6 ask for nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && perms.length > 0)
            act.requestPermissions(perms, code);
    }

    /** The permissions the user turned down in the last request. */
    public static void setDenied(String[] perms) {
        denied = perms;
    }
}
