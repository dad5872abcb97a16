/*
 * Handles long presses on toolbar buttons by view id and consumes every one. Id 1 asks whether to
 * reset settings, id 3 performs a normal click, and id 8 or the save button shows file info.
 */
package com.landavio.tools;

import android.view.View;

import com.landavio.Dialog.DialogHelper;
import com.landavio.JbakKeyboard.R;
import com.landavio.ctrl.ThemeUtils;

final class ToolbarLongClickListener implements View.OnLongClickListener {
	final TextEditorAct activity;
	ToolbarLongClickListener(TextEditorAct act) { activity = act; }

	/**
	 * Returning true for every id, even unmatched ones, stops a click from following the long
	 * press.
	 */
	@Override
	public final boolean onLongClick(final View v) {switch(v.getId()) {
		case 1:
		{
			// Reset to defaults
			String dialogText = TextEditorAct.inst.getString(R.string.default_pref) + "\n\n" + TextEditorAct.inst.getString(R.string.are_you_sure);
			// A dark theme is requested when coloured text is off, and that theme is set as the
			// override before the dialog is shown.
			int themeResId = ThemeUtils.themeForDark(!activity.colorEditText);
			DialogHelper.setThemeOverride(themeResId);
			DialogHelper.showYesNoDialog(TextEditorAct.inst, dialogText, new PrefsResetCallback(this));
		}	break;
		case 3:
			v.performClick();break;
		case 8:
		case R.id.desc_btn_save:
		{
			// The message is the label plus getFileInfo(true), shown in a message dialog.
			String info = "Edit file" + ":\n" + activity.getFileInfo(true);
			DialogHelper.showMessageDialog(TextEditorAct.inst, info, true);
		}	break;
	}return true;}}
