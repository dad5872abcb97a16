/*
 * Confirms deleting a saved skin chosen from the saved-skin list. If the path check passes, it
 * removes the file from the skin directory, closes the open dialog and reopens the skin chooser,
 * remembering the deleted list position.
 */
package com.landavio.tools;

import android.content.DialogInterface;

import com.landavio.JbakKeyboard.DialogCallback;

import java.io.File;

final class SkinConfirmDeleteCallback extends DialogCallback {

    private final SkinSavedListCallback owner;
    private final String fileName;
    private final int index;

    SkinConfirmDeleteCallback(SkinSavedListCallback owner, String fileName, int index) {
        this.owner = owner;
        this.fileName = fileName;
        this.index = index;
    }

    @Override
    public int invoke(Object which, Object obj_context) {
        // Only the positive button deletes the file; any other keeps it.
        if ((Integer)which == DialogInterface.BUTTON_POSITIVE) {

            // The path is the skin directory string followed directly by the file name, so that
            // string must end with a separator.
            String mPath = com.landavio.JbakKeyboard.AppSettings.getSkinDir(true);
            File check = new File(mPath + fileName);
            if (check.exists()) {
                // Missing names and directories are left alone, and no dialog changes.
                if (check.isFile()) {
                    check.delete();
                    if (owner.activity.dialog != null) {
                        owner.activity.dialog.dismiss();
                    }
                    // selectedIndex is set before showSkinChooser runs, so the new chooser can
                    // read it.
                    owner.activity.selectedIndex = index;
                    SkinConstructorAct.activeInstance.showSkinChooser();
                }
            }
        }
        return 0;
    }
}
