/*
 * Listener for the count editor: every new value goes straight into AppSettings.clipboardSyncCnt,
 * after which the sync is stopped and ClipbrdSyncAct refreshes its sync button.
 */
package com.landavio.JbakKeyboard;

import com.landavio.ctrl.IntEditor;
import com.landavio.ctrl.IntEditorListener;

final class ClipbrdSyncCntValueListener implements IntEditorListener {
 final ClipbrdSyncAct activity;
 
 ClipbrdSyncCntValueListener(ClipbrdSyncAct activity){
		this.activity = activity;
	}
	@Override
    public final void onValueChanged(IntEditor e)
    {
    	AppSettings.clipboardSyncCnt = e.getValue();
        // Any value change stops a running sync, so the button is refreshed afterwards.
        AppSettings.stopClipSync();
        activity.updateSyncButton();
    }
}
