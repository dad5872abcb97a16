package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

/**
 * Applies option 101 at once through the static instance, not when settings are applied.
 */
final class ToggleOption101Listener implements View.OnClickListener {
	final TextEditorAct activity;
	ToggleOption101Listener(TextEditorAct act) { activity = act; }

	@Override
	public final void onClick(View v) {TextEditorAct.inst.setOption(101,((CheckBox)v).isChecked());}

}
