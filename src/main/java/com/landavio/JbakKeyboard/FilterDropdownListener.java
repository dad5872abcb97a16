/*
 * Names come from Macros.getFilterName(0) to (5) and are shown as AlertDialog items; the picked
 * index is written to the static Macros.filterMode and its name onto the clicked view, which has
 * to be a Button for the cast.
 */
package com.landavio.JbakKeyboard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/** The search dialog's filter button: a list of the six filter modes; the pick becomes the mode and the button's text. */
final class FilterDropdownListener implements View.OnClickListener {
    @Override
    public void onClick(final View v) {
        String[] names = new String[6];
        for (int i = 0; i < names.length; i++)
            names[i] = Macros.getFilterName(i);
        new AlertDialog.Builder(v.getContext()).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                Macros.filterMode = which;
                ((Button) v).setText(Macros.getFilterName(which));
            }
        }).show();
    }
}
