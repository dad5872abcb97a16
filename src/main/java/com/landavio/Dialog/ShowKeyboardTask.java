/*
 * Runnable that, when run, asks for the soft keyboard on DlgAct's shared edit field; the activity
 * passed to it is stored but never read.
 */
package com.landavio.Dialog;

import com.landavio.JbakKeyboard.AppSettings;

// Задача, показывающая клавиатуру для поля ввода диалога
final class ShowKeyboardTask implements Runnable
{
    final DlgAct activity;
    
    ShowKeyboardTask(DlgAct activity) {
    	this.activity=activity;
    }
    
    /**
     * Reads the static DlgAct.editText when run, not at construction.
     */
    @Override
    public final void run()
    {
    	//Показываем клавиатуру для поля ввода
        AppSettings.showKeyboard(DlgAct.editText, true);
    }
};
