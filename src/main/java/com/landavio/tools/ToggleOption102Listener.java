package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

/**
 * Applies option 102 at once through the static instance, not when settings are applied.
 */
final class ToggleOption102Listener implements View.OnClickListener {
	final TextEditorAct activity;
	ToggleOption102Listener(TextEditorAct act) { activity = act; }

	@Override
	public final void onClick(View v) {TextEditorAct.inst.setOption(102,((CheckBox)v).isChecked());}

}
