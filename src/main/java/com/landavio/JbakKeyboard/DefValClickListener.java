/*
 * Fills the frequency field of the word edit dialog with the cell's frequency plus
 * WordStore.defaultFreq, then puts the cursor at the end.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.EditText;

final class DefValClickListener
        implements View.OnClickListener
{
    final WordEditClickListener owner;

    private final String value;
    private final EditText editField;

    DefValClickListener( WordEditClickListener owner , String value , EditText editField)
    {
        this.owner = owner;
        this.value = value;
        this.editField = editField;
    }

    @Override
    public final void onClick( View view )
    {
        // Text that does not parse as a number counts as 0: "7" gives 7 + defaultFreq, and "abc"
        // gives defaultFreq alone.
        long l = 0L;
        try
        {
            l = Long.parseLong( value );
        }
        catch( NumberFormatException numberformatexception )
        {
        }
        editField.setText( ( new StringBuilder()).append( l + com.landavio.words.WordStore.defaultFreq ).toString() );
        // The cursor goes after the last digit, so typing continues at the end of the new value.
        editField.setSelection( editField.getText().toString().length() );
    }
}
