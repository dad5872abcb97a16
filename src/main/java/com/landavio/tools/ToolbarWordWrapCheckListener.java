/*
 * Handles a click on a CheckBox by passing option 104 and the box's checked state, as the click
 * left it, to setOption. The view must be a CheckBox or the cast throws.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

/**
 * Applies the choice of the toolbar's word wrap button (id 104) at once through the static instance, not when settings are applied.
 */
final class ToolbarWordWrapCheckListener implements View.OnClickListener {
	final TextEditorAct activity;
	ToolbarWordWrapCheckListener(TextEditorAct act) { activity = act; }

	@Override
	public final void onClick(View v) {TextEditorAct.inst.setOption(104,((CheckBox)v).isChecked());}

}
