/*
 * Opens a list dialog titled with the save string. Its items come from R.array.screen_type_vars,
 * and the pick is handed to a SaveCallback for the activity.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.ArrayAdapter;

import com.landavio.Dialog.DialogHelper;

/** The save button of the layout choice: asks for portrait, landscape or both, then SaveCallback saves. */
final class SaveLayoutListener implements View.OnClickListener {
    final SetKbdActivity activity;

    SaveLayoutListener(SetKbdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String[] types = activity.getResources().getStringArray(R.array.screen_type_vars);
        // Each click builds a fresh adapter and SaveCallback, so nothing is kept between dialogs.
        DialogHelper.showListDialog(activity, new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, types),
                activity.getString(R.string.save), new SaveCallback(activity));
    }
}
