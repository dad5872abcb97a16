/*
 * Requests the permission list from Permissions with the storage request code, whichever button
 * was pressed, and always reports 0.
 */
package com.landavio.JbakKeyboard;

import com.landavio.permission.Permissions;

final class StoragePermissionCallback extends DialogCallback {
    
    final Quick_setting_act activity;
    
    StoragePermissionCallback(Quick_setting_act activity) {
        this.activity = activity;
    }

    @Override
    public final int invoke(Object arg1, Object arg2) {
        String[] permissions = Permissions.getPermissions();
        Permissions.requestPermissions(Quick_setting_act.instance, permissions, Permissions.storageRequestCode);
        return 0;
    }
}
