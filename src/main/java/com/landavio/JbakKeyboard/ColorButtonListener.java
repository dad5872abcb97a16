/*
 * Click handler shared by AcColorAct's select buttons: it looks up the paired EditText by id and
 * shows a freshly inflated ColorPicker for it, parented on the same activity.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.EditText;

/** Opens the colour picker for the colour field paired with the clicked "select" button of AcColorAct. */
final class ColorButtonListener implements View.OnClickListener {
    final AcColorAct activity;

    ColorButtonListener(AcColorAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The field's id is the button's id minus one (AcColorAct.addView).
        EditText et = (EditText) activity.findViewById(v.getId() - 1);
        // No view with that id: nothing is inflated or shown.
        if (et != null)
            ((ColorPicker) activity.getLayoutInflater().inflate(R.layout.picker, null)).show(activity, et, false);
    }
}
