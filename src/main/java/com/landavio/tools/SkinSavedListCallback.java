/*
 * Handles picks from the skin editor's saved-skin menu, whose entries are menuItems. Index 0 opens
 * the name dialog with an empty name, index 1 opens it with the current skin name, and index 2 and
 * up are saved files. The second argument says whether the pick asked for deletion, which offers a
 * delete dialog for a saved entry. Unsaved edits, tracked by the static dirty flag, route every
 * non-delete pick through confirmDiscard with the chosen index. The result is 0 for non-delete
 * picks other than 0 and 1, and -1 otherwise.
 */
package com.landavio.tools;

import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavio.JbakKeyboard.R;
import com.landavio.JbakKeyboard.DialogCallback;

final class SkinSavedListCallback extends DialogCallback {

    final SkinConstructorAct activity;

    SkinSavedListCallback(SkinConstructorAct act) {
        this.activity = act;
    }

    @Override
    public int invoke(Object o1, Object o2) {
        int result = -1;
        int which = (Integer)o1;
        // o2 must be a Boolean, or this cast throws.
        boolean delete = (Boolean)o2;
        if (delete) {
            // Indexes 0 and 1 are not files, so a delete request on them does nothing.
            if (which >= 2) {
                final String filename = SkinConstructorAct.menuItems.get(which);
                LinearLayout.LayoutParams params;

                LinearLayout test = new LinearLayout(SkinConstructorAct.activeInstance);
                test.setOrientation(LinearLayout.VERTICAL);

                TextView caption = new TextView(SkinConstructorAct.activeInstance);
                caption.setPadding(5, 5, 5, 20);
                caption.setTextSize(20);
                caption.setText(SkinConstructorAct.menuItems.get(which));
                test.addView(caption);

                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                Button deleteButton = new Button(SkinConstructorAct.activeInstance);
                deleteButton.setLayoutParams(params);
                deleteButton.setGravity(Gravity.CENTER_HORIZONTAL);
                // The delete button removes the file at once. The dialog's yes button instead goes
                // through SkinConfirmDeleteCallback, which also records the index.
                deleteButton.setOnClickListener(new SkinDeleteClickListener(this, filename));
                deleteButton.setText(R.string.delete);
                test.addView(deleteButton);
                String confirmTitle = filename;
                confirmTitle += "\n\n" + SkinConstructorAct.activeInstance.getString(R.string.delete_q);
                DialogCallback dc = new SkinConfirmDeleteCallback(this, filename, which);
                // The dialog is stored on the activity so both delete paths can dismiss it before
                // the chooser reopens.
                activity.dialog = com.landavio.Dialog.DialogHelper.showYesNeutralTextDialog(SkinConstructorAct.activeInstance,
                        confirmTitle,
                        SkinConstructorAct.activeInstance.getString(R.string.yes),
                        SkinConstructorAct.activeInstance.getString(R.string.no),
                        dc);
            }
        } else {
            if (which == 0) {
                // Any dialog DialogHelper still holds is closed first.
                if (com.landavio.Dialog.DialogHelper.dialog != null) {
                    com.landavio.Dialog.DialogHelper.dialog.dismiss();
                }
                if (!SkinConstructorAct.dirty) {
                    activity.showNameDialog("", 0, null);
                } else {
                    activity.confirmDiscard(0);
                }
            } else if (which == 1) {
                if (com.landavio.Dialog.DialogHelper.dialog != null) {
                    com.landavio.Dialog.DialogHelper.dialog.dismiss();
                }
                if (SkinConstructorAct.dirty) {
                    activity.confirmDiscard(which);
                } else {
                    // An empty current skin name shows a toast instead of the name dialog.
                    if (activity.currentSkinName.length() > 0) {
                        activity.showNameDialog(activity.currentSkinName, 1, null);
                    } else {
                        com.landavio.JbakKeyboard.AppSettings.showToast(R.string.sc_notskin);
                    }
                }
            } else {
                if (which > 1) {
                    // Loading replaces the editor state, so unsaved edits go through
                    // confirmDiscard first. Otherwise the name is set before loadSkinFile is
                    // called.
                    if (SkinConstructorAct.dirty) {
                        activity.confirmDiscard(which);
                    } else {
                        activity.setSkinName(SkinConstructorAct.menuItems.get(which));
                        activity.loadSkinFile();
                    }
                }
                result = 0;
            }
        }
        return result;
    }
}
