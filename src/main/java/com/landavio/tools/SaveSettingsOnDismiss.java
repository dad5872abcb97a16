/*
 * On dismiss, it notifies AppSettings that the dialog closed, then persists the range dialog's
 * state. saveSetting is always stored. Every other field is stored under its key only when
 * saveSetting is 1. Integers are written as decimal strings through + "".
 */
package com.landavio.tools;

import android.content.DialogInterface;

import com.landavio.JbakKeyboard.AppSettings;

final class SaveSettingsOnDismiss implements DialogInterface.OnDismissListener {

	final SaveCharsRangeDialog owner;

	SaveSettingsOnDismiss(SaveCharsRangeDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if(dialog != null) {
			 dialog.dismiss();
		}
		AppSettings.onDialogClosed();
		// With no settings object nothing is stored, not even saveSetting.
		if(owner.settings != null) {
			// Stored in both states, so switching the option off persists as 0.
			owner.settings.putString("save_setting", owner.saveSetting + "");
			if(owner.saveSetting == 1) {
				// Each putString writes the file at once.
				owner.settings.putString("par_from_type", owner.fromType + "");
				owner.settings.putString("par_to_type", owner.toType + "");
				// These are the trimmed strings kept by the text watcher, not parsed numbers.
				owner.settings.putString("par_from_code", owner.fromCode);
				owner.settings.putString("par_to_code", owner.toCode);
				owner.settings.putString("par_from_code_hex", owner.fromCodeHex + "");
				owner.settings.putString("par_to_code_hex", owner.toCodeHex + "");
				owner.settings.putString("par_from_symbol", owner.fromSymbol);
				owner.settings.putString("par_to_symbol", owner.toSymbol);
				owner.settings.putString("from_area_index", owner.fromAreaIndex + "");
				owner.settings.putString("to_area_index", owner.toAreaIndex + "");
				owner.settings.putString("par_write_area_index", owner.writeAreaIndex + "");
				owner.settings.putString("par_separator_index", owner.separatorIndex + "");
				owner.settings.putString("par_cnt_symb_index", owner.countSymbIndex + "");
				owner.settings.putString("par_auto_open_max_size", owner.autoOpenMaxSize + "");
				owner.settings.putString("flag_content", owner.contentFlag + "");
			}
		}
	}
}
