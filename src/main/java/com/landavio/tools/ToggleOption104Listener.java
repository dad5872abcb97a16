package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

/**
 * Applies option 104 at once through the static instance, not when settings are applied.
 */
final class ToggleOption104Listener implements View.OnClickListener {
	final TextEditorAct activity;
	ToggleOption104Listener(TextEditorAct act) { activity = act; }

	@Override
	public final void onClick(View v) {TextEditorAct.inst.setOption(104,((CheckBox)v).isChecked());}

}
