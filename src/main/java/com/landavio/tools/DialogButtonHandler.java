package com.landavio.tools;

import android.content.DialogInterface;

import com.landavio.Dialog.AnimationFactory;
import com.landavio.JbakKeyboard.DialogCallback;

/**
 * Обработчик кнопок диалога сохранения диапазона символов
 */
final class DialogButtonHandler extends DialogCallback
{
    final SaveCharsRangeDialog owner;

    DialogButtonHandler(SaveCharsRangeDialog owner)
    {
        this.owner = owner;
    }

    //обрабатываются только кнопки
    @Override
    public final int invoke(Object p1, Object p2)
    {
        // Only the create button (the negative one, -2) starts the task; every other code returns 0 and starts nothing.
        switch((Integer)p1)
        {
        case DialogInterface.BUTTON_NEGATIVE:
            return dlgButtonOkHandler();
        }
        return 0;
    }

    /**
     * Запускаем фоновую задачу с диалогом процесса.
     * @return - 1.
     */
    int dlgButtonOkHandler()
    {
        //Создаём диалог-процесс
        ZeroResultCallback zeroCallback=new ZeroResultCallback(owner);
        // The progress dialog is created and shown before the task starts. Dismissing it runs
        // CancelTaskOnDismiss.
        owner.progressDialog=new AnimationFactory(owner.context);
        owner.progressDialog.setProgressText(" %");
        CancelTaskOnDismiss onDismiss=new CancelTaskOnDismiss(owner);
        owner.progressDialog.setOnDismissListener(onDismiss);
        owner.progressDialog.show();
        // Запускаем фоновую задачу
        owner.taskRunning=false;
        owner.loadTask=new RangeWriteTask(owner,zeroCallback);
        owner.loadTask.execute(new Void[0]);
        return 1;
    }
}
