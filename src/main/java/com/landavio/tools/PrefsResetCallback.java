/*
 * On the positive button, removes the editor's saved settings so they fall back to their defaults.
 * It then restarts the editor activity, keeping the cursor position.
 */
package com.landavio.tools;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.DialogCallback;

final class PrefsResetCallback extends DialogCallback {
	final ToolbarLongClickListener listener;
	PrefsResetCallback(ToolbarLongClickListener owner) { listener = owner; }

	@Override
	public final int invoke(Object o, Object p) {if(((Integer)o)==DialogInterface.BUTTON_POSITIVE) {
		// Reset to defaults
		SharedPreferences.Editor prefs = AppSettings.getPreferences(TextEditorAct.inst).edit();
		// Only these keys are cleared; other keys such as sta_show_search_search and the search
		// history stay.
		prefs.remove("sta_go_line");
		prefs.remove("sta_color_edittext");
		prefs.remove("sta_big_text_int");
		prefs.remove("sta_search_regex");
		prefs.remove("sta_search_regex_case");
		prefs.remove("sta_show_number_line");
		prefs.remove("sta_show_highlight_cursor_line");
		prefs.remove("sta_show_highlight_bottom_line");
		prefs.remove("sta_font");
		prefs.remove("tools_btn_size");
		prefs.remove("toolbar_btn_custom");
		// commit writes synchronously, so the recreated activity reads the cleared values.
		prefs.commit();
		// Kept in a static field so the value outlives the activity being recreated.
		TextEditorAct.savedCursorPos = listener.activity.editText.getSelectionEnd();
		TextEditorAct.inst.recreate();
	} return 0;}}
