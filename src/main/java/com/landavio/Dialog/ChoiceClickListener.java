/*
 * Passes the position tapped in a choice dialog to a DialogCallback, which is also kept in
 * DialogHelper's shared listener field until a choice is made.
 */
package com.landavio.Dialog;

import android.content.DialogInterface;

import com.landavio.JbakKeyboard.DialogCallback;

// Обработчик выбора элемента в диалоге выбора
final class ChoiceClickListener implements DialogInterface.OnClickListener
{
    DialogCallback listener;
    
    public ChoiceClickListener(DialogCallback listener)
    {
        this.listener=listener;
    	DialogHelper.listener=listener;
    }
    
	@Override
	public final void onClick(DialogInterface dialog, int position)
	{
        if(listener!=null){
        	// The second argument is the callback's own arg2, and the shared field is cleared only
        	// after this call.
        	listener.invoke(position, listener.arg2);
        	DialogHelper.listener=null;
        }
	}
};
