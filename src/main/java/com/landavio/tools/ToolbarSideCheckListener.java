/*
 * Calls toggleToolbarSide(true) only when the box's new state differs from activity.toolbarLeft. A
 * click that matches the current side does nothing.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

/** Moves the toolbar to the side the box asks for (checked: left) and stores it. */
final class ToolbarSideCheckListener implements View.OnClickListener {
    final TextEditorAct activity;
    ToolbarSideCheckListener(TextEditorAct act) { activity = act; }

    @Override
    public void onClick(View v) {
        if (((CheckBox) v).isChecked() != activity.toolbarLeft)
            activity.toggleToolbarSide(true);
    }
}
