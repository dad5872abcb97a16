/*
 * Deletes a saved skin file straight from the button in the saved-skin dialog, with no
 * confirmation. It then closes that dialog and reopens the skin chooser so the list is rebuilt.
 */
package com.landavio.tools;

import android.view.View;

import java.io.File;

final class SkinDeleteClickListener implements View.OnClickListener {

    private final SkinSavedListCallback owner;
    private final String fileName;

    SkinDeleteClickListener(SkinSavedListCallback owner, String fileName) {
        this.owner = owner;
        this.fileName = fileName;
    }

    @Override
    public void onClick(View v) {
        String mPath = com.landavio.JbakKeyboard.AppSettings.getSkinDir(true);
        File check = new File(mPath + fileName);
        // Nothing happens if the name is missing or names a directory.
        if (check.exists()) {
            if (check.isFile()) {
                check.delete();
                if (owner.activity.dialog != null) {
                    owner.activity.dialog.dismiss();
                }
                SkinConstructorAct.activeInstance.showSkinChooser();
            }
        }
    }
}
