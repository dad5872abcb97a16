/*
 * Copies the to field's trimmed text into the owner on each edit: into toCode in code mode and
 * into toSymbol in symbol mode, while Unicode area mode stores nothing. It reads the field itself
 * rather than the text passed to the callback.
 */
package com.landavio.tools;

import android.text.Editable;

/**
 * Запомнить поле to, пока идёт ввод
 */
final class ToTextWatcher implements android.text.TextWatcher
{
    final SaveCharsRangeDialog owner;

    ToTextWatcher(SaveCharsRangeDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        if(owner.toType==SaveCharsRangeDialog.MODE_CODE)
            owner.toCode=owner.toEditText.getText().toString().trim();
        else
        if(owner.toType==SaveCharsRangeDialog.MODE_SYMBOL)
            owner.toSymbol=owner.toEditText.getText().toString().trim();
    }
}
