/*
 * Repeats the overlay-permission request: it opens the system overlay settings for this package
 * with the shared request code, then finishes the quick-settings activity if callingFrom is 1.
 */
package com.landavio.JbakKeyboard;

import android.content.Intent;
import android.net.Uri;

import com.landavio.permission.Permissions;

final class OverlayPermissionRetryCallback extends DialogCallback {
    
    final Quick_setting_act activity;
    
    OverlayPermissionRetryCallback(Quick_setting_act activity) {
        this.activity = activity;
    }

    @Override
    public final int invoke(Object arg1, Object arg2) {
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", 
                Uri.parse("package:" + Quick_setting_act.instance.getPackageName()));
        Quick_setting_act.instance.startActivityForResult(intent, Permissions.overlayRequestCode);
        // Setting overlayResult to -1 after launching clears any earlier outcome, since the new
        // result only arrives later.
        Permissions.overlayResult = -1;
        if (activity.callingFrom == 1) {
            Quick_setting_act.instance.finish();
        }
        return 0;
    }
}
