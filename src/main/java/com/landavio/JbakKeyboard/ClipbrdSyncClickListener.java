/*
 * Routes clicks on the clipboard-sync screen. Two buttons back up or restore the clipboard through
 * JbKbdPreferenceAct.backupClipboard, three checkboxes copy their checked state into AppSettings
 * flags, and the start button toggles clipboard sync. Every case works through the static
 * ClipbrdSyncAct.instance, except updating the sync button, which uses the held activity.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.CheckBox;

final class ClipbrdSyncClickListener implements View.OnClickListener {
 final ClipbrdSyncAct activity;
 
 ClipbrdSyncClickListener(ClipbrdSyncAct activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
        switch (id)
        {
        case R.id.cs_save_buf:
            JbKbdPreferenceAct.backupClipboard(ClipbrdSyncAct.instance, true);
            break;
        case R.id.cs_load_buf:
            JbKbdPreferenceAct.backupClipboard(ClipbrdSyncAct.instance, false);
            break;
        // Each checkbox case casts the clicked view, so these ids must belong to CheckBox views.
        case R.id.cs_cb1:
        	AppSettings.clipboardBtnSyncShow = ((CheckBox)view).isChecked();
        	break;
        case R.id.cs_cb2:
        	AppSettings.clipboardSyncMsgShow = ((CheckBox)view).isChecked();
        	break;
        case R.id.cs_cb3:
        	AppSettings.clipboardSyncCreate = ((CheckBox)view).isChecked();
        	break;
        case R.id.cs_start:
        	if(AppSettings.clipboardSync) {
                AppSettings.stopClipSync();
            }
        	else {
        		// Without a running keyboard service a toast is shown first, but sync is still
        		// started.
        		if (ServiceJbKbd.instance == null) 
        			AppSettings.showToast(ClipbrdSyncAct.instance, R.string.cs_start_msg);
        		AppSettings.startClipSync();
        	}

        	// The button and the saved "clipboard_sync" flag are updated after either toggle, so
        	// both match the new clipboardSync.
        	activity.updateSyncButton();
        	AppSettings.getPreferences(ClipbrdSyncAct.instance).edit().putBoolean("clipboard_sync", AppSettings.clipboardSync).commit();
        	break;
        }
	}

}
