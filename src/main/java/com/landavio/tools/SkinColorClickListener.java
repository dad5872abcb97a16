/*
 * Handles clicks on the skin editor's color buttons. A button's id maps back to the EditText it
 * edits by subtracting an offset kept on the activity. Color buttons open a ColorPicker on that
 * field, with a callback that runs validateField. Gradient buttons fill the shared drawables array
 * with 63 previews built from two companion values and show them in a grid dialog, preselecting
 * the field's current number. Both paths record whether the soft keyboard was showing, for the
 * dialog callbacks to act on.
 */
package com.landavio.tools;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.landavio.JbakKeyboard.ColorPicker;
import com.landavio.JbakKeyboard.R;
import com.landavio.JbakKeyboard.ServiceJbKbd;

final class SkinColorClickListener implements View.OnClickListener {

    private final SkinConstructorAct activity;

    SkinColorClickListener(SkinConstructorAct act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // ids 100..199 open the color picker, 200..299 the gradient chooser
        if ((id < 200) & (id > 99)) {
            ColorPicker cp = (ColorPicker) activity.getLayoutInflater().inflate(R.layout.picker, null);
            if (cp != null) {
                // For a button with id 150, the field id is 150 minus buttonIdOffset. If that
                // field is missing, the click does nothing.
                EditText et = (EditText) activity.findViewById(id - activity.buttonIdOffset);
                if (et != null) {
                    // flagged is true only when the keyboard service exists and its input view is
                    // showing at click time.
                    activity.flagged = (ServiceJbKbd.instance != null) && (ServiceJbKbd.instance.isInputViewShown());
                    String s = et.getText().toString();
                    cp.show(SkinConstructorAct.activeInstance, et, false);
                    cp.setCallback(new SkinEditTextCallback(activity));
                }
            }
        }
        if ((id < 300) & (id > 199)) {

            EditText et = (EditText) activity.findViewById(id - activity.pickerIdOffset);
            if (et != null) {
                // The first two returned values parameterise every gradient below.
                int[] vals = activity.readCompanionValues(et);

                activity.drawables = new Drawable[63];

                // One drawable is built per gradient index, 0 through 62.
                for (int j = 0; j < 63; ++j) {
                    activity.drawables[j] = com.landavio.image.Callback.gradient(j, vals[0], vals[1]);
                }

                android.view.View gl = activity.getLayoutInflater().inflate(R.layout.dialog_gradient_example, null);

                TextView tv = (TextView) gl.findViewById(R.id.ge_title_desc);
                if (tv != null) {
                    String check = SkinConstructorAct.activeInstance.getString(R.string.sc_dialog_grad_title_desc);
                    tv.setTextColor(Color.MAGENTA);
                    com.landavio.ctrl.ViewStyler.setIconText(tv,"\u123f - " + check);
                }

                GridView g = (GridView) gl.findViewById(R.id.ge_grid);
                g.setColumnWidth(120);
                g.setNumColumns(GridView.AUTO_FIT);

                // If the field's trimmed text is 1 to 4 digits, it becomes the preselected index,
                // capped at 1000. "12" gives 12, while "12a" or "" gives 0.
                activity.counter = et.getText().toString().trim().matches("\\d{1,4}") ? Math.min(Integer.parseInt(et.getText().toString().trim()), 1000) : 0;

                g.setAdapter(new GradientGridAdapter(activity, SkinConstructorAct.activeInstance, activity.drawables, activity.counter, et));

                // Scrolls the grid so the current value's cell is in view.
                g.setSelection(activity.counter);
                activity.flagged = (ServiceJbKbd.instance != null) && (ServiceJbKbd.instance.isInputViewShown());

                // The dialog has only a cancel button. Its callback and the dismiss listener share
                // the same EditText.
                activity.confirmDialog = com.landavio.Dialog.DialogHelper.showViewDialogWithDismiss(SkinConstructorAct.activeInstance, gl,
                        SkinConstructorAct.activeInstance.getString(R.string.cancel), null, null, new SkinColorDialogCallback(activity, et));

                // Any dismissal, not only the button, runs the keyboard handling.
                activity.confirmDialog.setOnDismissListener(new SkinColorDismissListener(activity, et));
            }
        }
    }
}
