/*
 * Maps a tap on DlgAct's yes, no or cancel button to -1, -2 or -3, zeroes DlgAct.resultCode, runs
 * the activity's back action, then reports the code to DlgAct's static result listener.
 */
package com.landavio.Dialog;

import android.view.View;

import com.landavio.JbakKeyboard.R;

// Обработчик нажатия на кнопки диалога
final class DialogButtonListener implements View.OnClickListener
{
    final DlgAct activity;
    
    DialogButtonListener(DlgAct activity) {
    	this.activity=activity;
    }
    
	@Override
	public final void onClick(View v)
	{
    	if(DlgAct.resultListener!=null) {
    		int what=0;
    		switch(v.getId())
            {
	    	    case R.id.dla_btn_yes:
	    	    	what=-1;
	    	    	break;
	    	    case R.id.dla_btn_no:
	    	    	what=-2;
	    	    	break;
	    	    case R.id.dla_btn_cancel:
	    	    	what=-3;
	    	    	break;
    			default:
    				// Any other view is ignored, so the activity stays open.
    				return;
            }
	    	DlgAct.resultCode=0;
	    	activity.onBackPressed();
	    	//Сообщаем результат слушателю. Дополнительного параметра нет
	    	DlgAct.resultListener.invoke(what, null);
    	}
	}
};
