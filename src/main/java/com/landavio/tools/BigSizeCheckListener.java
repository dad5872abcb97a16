/*
 * Stores the checkbox state on the editor as an int in tmpBigTextInt: 1 when checked, 0 when not.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

/** Records the pending "big text" choice; it is applied when the settings are confirmed. */
final class BigSizeCheckListener implements View.OnClickListener {
    final TextEditorAct activity;
    BigSizeCheckListener(TextEditorAct act) { activity = act; }

    @Override
    public void onClick(View v) { activity.tmpBigTextInt = ((CheckBox) v).isChecked() ? 1 : 0; }
}
