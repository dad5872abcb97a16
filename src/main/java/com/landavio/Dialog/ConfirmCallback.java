package com.landavio.Dialog;

import com.landavio.JbakKeyboard.ServiceJbKbd;


// Стандартная обработка результата диалога подтверждения операции
final class ConfirmCallback extends com.landavio.JbakKeyboard.DialogCallback
{
    final ActionDialog dialog;
    
    ConfirmCallback(ActionDialog dialog) {
    	this.dialog = dialog;
    }
    
    @Override
    public final int invoke(Object arg1, Object arg2)
    {
        //Возвращаем клавиатуру на экран, если она показана
        if(ServiceJbKbd.instance!=null && ServiceJbKbd.instance.isInputViewShown() && ServiceJbKbd.instance.keyboardState!=0) 
            ServiceJbKbd.instance.restoreInputView();
        
        // arg1 must be a non-null Integer, or the cast throws; -1 alone confirms.
        if((Integer)arg1==-1)
        	dialog.onConfirmed();
        
        return 0;
    }
};
