/*
 * Listener for the size editor: each reported value is stored in AppSettings.clipboardSyncSize,
 * then the sync is stopped and ClipbrdSyncAct refreshes its button to match.
 */
package com.landavio.JbakKeyboard;

import com.landavio.ctrl.IntEditor;
import com.landavio.ctrl.IntEditorListener;

final class ClipbrdSyncSizeValueListener implements IntEditorListener {
 final ClipbrdSyncAct activity;
 
 ClipbrdSyncSizeValueListener(ClipbrdSyncAct activity){
		this.activity = activity;
	}

	@Override
    public final void onValueChanged(IntEditor e)
    {
    	AppSettings.clipboardSyncSize = e.getValue();
        ClipbrdSyncAct act = activity;
        // Any value change stops a running sync, so the button is refreshed afterwards.
        AppSettings.stopClipSync();
        act.updateSyncButton();
    }

}
