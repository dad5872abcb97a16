/*
 * Opens the user-vocabulary editor for one candidate word when the clicked view has id 1. The word
 * is passed as the "str1" extra, and any open AlertDialogBuilder dialog is closed. Other ids are
 * ignored.
 */
package com.landavio.JbakKeyboard;

import android.view.View;

import com.landavio.Dialog.AlertDialogBuilder;

final class CandClickListener implements View.OnClickListener {
 private final String text;
 final CandView candView;
 
 CandClickListener(CandView candView, String text){
		this.candView = candView;
		this.text = text;
	}

	@Override
	public final void onClick(View v)
    {
            switch (v.getId()) {
            case 1:
        		AppSettings.setEditing(true);
        		AppSettings.runActivity(EditUserVocabAct.class, ServiceJbKbd.instance, "str1", text);
        		if (AlertDialogBuilder.current != null){
        				AlertDialogBuilder.current.dismiss();
        		}
        		break;
            }
    }
}
