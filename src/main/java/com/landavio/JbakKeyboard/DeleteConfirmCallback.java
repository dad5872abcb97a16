/*
 * Handles the answer to the delete question that GestureListClickListener shows in delete mode.
 */
package com.landavio.JbakKeyboard;

import android.content.DialogInterface;

final class DeleteConfirmCallback
        extends DialogCallback
{
    final GestureListClickListener owner;

    DeleteConfirmCallback( GestureListClickListener owner )
    {
        this.owner = owner;
    }

    @Override
    public final int invoke( Object obj , Object obj1 )
    {
        int i = ( ( Integer )obj ).intValue();
        // Positive leaves delete mode and then opens the gesture, neutral opens it but stays in
        // delete mode, and any other button does nothing.
        if( i == DialogInterface.BUTTON_POSITIVE )
        {
            owner.activity.deleteMode = false;
            owner.activity.openGesture();
        }
        if( i == DialogInterface.BUTTON_NEUTRAL )
        {
            owner.activity.openGesture();
        }
        return 0;
    }
}
