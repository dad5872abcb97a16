/*
 * Copies a clipboard-menu check box's new state into the static flag its id names.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.CheckBox;

/** A clipboard option's check box (its id is the option's string): delete record, paste copy, Enter at end, delete mode. */
final class CheckClickListener implements View.OnClickListener {
    final Macros owner;

    CheckClickListener(Macros owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        boolean on = ((CheckBox) v).isChecked();
        int id = v.getId();
        // The ids are string resource ids; a box with any other id changes nothing, and the view
        // must be a CheckBox for the cast above.
        if (id == R.string.mm_delrec)
            Macros.deleteRecordChecked = on;
        else if (id == R.string.mm_paste_copy)
            AppSettings.pasteCopy = on;
        else if (id == R.string.mm_enter_end)
            AppSettings.enterEnd = on;
        else if (id == R.string.mm_delete_mode)
            Macros.deleteModeChecked = on;
    }
}
