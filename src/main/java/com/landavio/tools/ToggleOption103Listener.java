package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

/**
 * Applies option 103 at once through the static instance, not when settings are applied.
 */
final class ToggleOption103Listener implements View.OnClickListener {
	final TextEditorAct activity;
	ToggleOption103Listener(TextEditorAct act) { activity = act; }

	@Override
	public final void onClick(View v) {TextEditorAct.inst.setOption(103,((CheckBox)v).isChecked());}

}
