/*
 * When the max-size field loses focus, its trimmed text is parsed into the owner's
 * autoOpenMaxSize. If parsing fails, for example on an empty field or a number beyond int range,
 * the value falls back to 200 and the field is rewritten to show "200".
 */
package com.landavio.tools;

import android.view.View;
import android.widget.EditText;

final class AutoSizeFocusListener implements android.view.View.OnFocusChangeListener
{
    final SaveCharsRangeDialog owner;

    AutoSizeFocusListener(SaveCharsRangeDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus)
    {
        if(!hasFocus)
        {
            EditText edit=(EditText)v;
            String value=edit.getText().toString();
            try
            {
                value=value.trim();
                owner.autoOpenMaxSize=Integer.parseInt(value);
            }
            catch(Throwable err)
            {
                owner.autoOpenMaxSize=200;
                edit.setText(owner.autoOpenMaxSize+"");
            }
        }
    }
}
