/*
 * Listener for the duration editor: each value it reports replaces AppSettings.clipboardSyncDur,
 * then the sync is stopped and ClipbrdSyncAct's sync button is brought in line with that.
 */
package com.landavio.JbakKeyboard;

import com.landavio.ctrl.IntEditor;
import com.landavio.ctrl.IntEditorListener;

final class ClipbrdSyncDurValueListener implements IntEditorListener {
 final ClipbrdSyncAct activity;
 
 ClipbrdSyncDurValueListener(ClipbrdSyncAct activity){
		this.activity = activity;
	}

	@Override
    public final void onValueChanged(IntEditor e)
    {
    	AppSettings.clipboardSyncDur = e.getValue();
        ClipbrdSyncAct act = activity;
        // Any value change stops a running sync, so the button is refreshed afterwards.
        AppSettings.stopClipSync();
        act.updateSyncButton();
    }
}
