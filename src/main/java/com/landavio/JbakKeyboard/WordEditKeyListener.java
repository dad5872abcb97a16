/*
 * Applies the vocabulary edit when Enter goes down in the edit dialog's field, just as the
 * dialog's OK button does.
 */
package com.landavio.JbakKeyboard;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

final class WordEditKeyListener
        implements View.OnKeyListener
{
    final WordEditClickListener owner;

    private final TextView textView;
    private final EditText editField;

    WordEditKeyListener( WordEditClickListener owner , TextView textView , EditText editField)
    {
        this.owner = owner;
        this.textView = textView;
        this.editField = editField;
    }

    @Override
    public final boolean onKey( View view , int keyCode , KeyEvent keyevent )
    {
        // Returning false lets the field still handle the key.
        if( keyevent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER )
        {
            // Key-up and every other key do nothing here.
            owner.activity.applyEdit( textView , editField );
        }
        return false;
    }
}
