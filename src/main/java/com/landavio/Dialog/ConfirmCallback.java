/*
 * Handles the result of an operation's confirmation dialog. If the service shows its input view
 * with a non-zero keyboardState, the input view is restored first. ActionDialog.onConfirmed is
 * then called only for the positive button.
 */
package com.landavio.Dialog;

import android.content.DialogInterface;

import com.landavio.JbakKeyboard.DialogCallback;
import com.landavio.JbakKeyboard.ServiceJbKbd;


// Стандартная обработка результата диалога подтверждения операции
final class ConfirmCallback extends DialogCallback
{
    final ActionDialog dialog;
    
    ConfirmCallback(ActionDialog dialog) {
    	this.dialog = dialog;
    }
    
    @Override
    public final int invoke(Object which, Object unused)
    {
        //Возвращаем клавиатуру на экран, если она показана
        if(ServiceJbKbd.instance!=null && ServiceJbKbd.instance.isInputViewShown() && ServiceJbKbd.instance.keyboardState!=0) 
            ServiceJbKbd.instance.restoreInputView();
        
        // which must be a non-null Integer, or the cast throws; the positive button alone confirms.
        if((Integer)which==DialogInterface.BUTTON_POSITIVE)
        	dialog.onConfirmed();
        
        // The result is always 0. ItemDialog reads 0 as "close the dialog", while
        // AlertDialogBuilder ignores it.
        return 0;
    }
};
