/*
 * Flags the colour activity as modified whenever the text in the watched field changes; the before
 * and after callbacks do nothing.
 */
package com.landavio.JbakKeyboard;

import android.text.Editable;
import android.text.TextWatcher;

final class AcColorTextWatcher
        implements TextWatcher
{
    final AcColorAct activity;

    AcColorTextWatcher( AcColorAct act )
    {
        activity = act;
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
    }

    @Override
    public final void beforeTextChanged( CharSequence s , int start , int count , int after )
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Set on every change, even one that puts back the earlier text, so modifyed only tells
        // that an edit happened.
        activity.modifyed = true;
    }
}
