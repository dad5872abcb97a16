/*
 * Handles the size reset button: AppSettings.clipSyncDefaultSize becomes both clipboardSyncSize
 * and the editor's value in one assignment, then sync is stopped and ClipbrdSyncAct refreshes its
 * sync button.
 */
package com.landavio.JbakKeyboard;

import android.view.View;

import com.landavio.ctrl.IntEditor;

final class ClipbrdSyncSizeDefaultListener implements View.OnClickListener {
 final ClipbrdSyncAct activity;
 private final IntEditor editor; 

 
 ClipbrdSyncSizeDefaultListener(ClipbrdSyncAct activity, IntEditor editor){
		this.activity = activity;
		this.editor = editor;
	}
	@Override
	public final void onClick(View v)
    {
		// Restores the default (shown and kept), then stops sync and refreshes the button, as a value edit does.
		editor.setValue(AppSettings.clipboardSyncSize = AppSettings.clipSyncDefaultSize);
        ClipbrdSyncAct act = activity;
        AppSettings.stopClipSync();
        act.updateSyncButton();
    }

}
