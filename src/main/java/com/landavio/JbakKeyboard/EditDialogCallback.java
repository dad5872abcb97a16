/*
 * Applies the vocabulary edit when the edit dialog's positive button is pressed; any other button
 * leaves the cell as it was.
 */
package com.landavio.JbakKeyboard;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

final class EditDialogCallback
        extends DialogCallback
{
    final WordEditClickListener owner;

    /**
     * The tapped list cell and the dialog's field, both handed to applyEdit as they are.
     */
    private final TextView textView;
    private final EditText editField;

    EditDialogCallback( WordEditClickListener owner , TextView textView , EditText editField)
    {
        this.owner = owner;
        this.textView = textView;
        this.editField = editField;
    }

    @Override
    public final int invoke( Object obj , Object obj1 )
    {
        if( ( ( Integer )obj ).intValue() == DialogInterface.BUTTON_POSITIVE )
        {
            owner.activity.applyEdit( textView , editField );
        }
        return 0;
    }
}
