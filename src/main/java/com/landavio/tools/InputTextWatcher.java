/*
 * Keeps the owner's saved start-field strings in step with typing. Each change copies the trimmed
 * start field into fromCode when fromType is 0 (code) or into fromSymbol when it is 1 (symbol).
 * Other types store nothing. SaveSettingsOnDismiss later persists these strings.
 */
package com.landavio.tools;

import android.text.Editable;
import android.text.TextWatcher;

final class InputTextWatcher implements TextWatcher {

	final SaveCharsRangeDialog owner;

	InputTextWatcher(SaveCharsRangeDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void afterTextChanged(Editable editable) {}

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before, int count) {
		if(owner.fromType == 0) {
			owner.fromCode = owner.fromEditText.getText().toString().trim();
		} else if(owner.fromType == 1) {
			owner.fromSymbol = owner.fromEditText.getText().toString().trim();
		}

	}
}
