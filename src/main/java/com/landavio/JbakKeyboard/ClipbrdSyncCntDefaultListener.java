/*
 * Resets the clipboard sync count from ClipbrdSyncAct's default button: the default is written to
 * AppSettings and shown in the editor, then sync stops and the activity refreshes its button.
 */
package com.landavio.JbakKeyboard;

import android.view.View;

import com.landavio.ctrl.IntEditor;

final class ClipbrdSyncCntDefaultListener implements View.OnClickListener {
 final ClipbrdSyncAct activity;
 private final IntEditor editor; 

 
 ClipbrdSyncCntDefaultListener(ClipbrdSyncAct activity, IntEditor editor){
		this.activity = activity;
		this.editor = editor;
	}
	@Override
	public final void onClick(View v)
    {
		// Restores the default (shown and kept), then stops sync and refreshes the button, as a value edit does.
		editor.setValue(AppSettings.clipboardSyncCnt = AppSettings.clipSyncDefaultCnt);
        AppSettings.stopClipSync();
        activity.updateSyncButton();
    }

}
