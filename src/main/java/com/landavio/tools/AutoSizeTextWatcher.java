/*
 * Keeps the owner's autoOpenMaxSize in step with every edit of the max-size field. Each change
 * parses the whole text untrimmed. Any failure, such as an empty field after deleting the last
 * digit, sets 200 without touching the text. The other two callbacks do nothing.
 */
package com.landavio.tools;

import android.text.Editable;

/**
 * Максимальное значение диапазона символов для автоматического запуска без запросов
 */
final class AutoSizeTextWatcher implements android.text.TextWatcher
{
    final SaveCharsRangeDialog owner;

    AutoSizeTextWatcher(SaveCharsRangeDialog owner)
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
        String value=s.toString();
        try
        {
            owner.autoOpenMaxSize=Integer.parseInt(value);
        }
        catch(Throwable err)
        {
            owner.autoOpenMaxSize=200;
        }
    }
}
