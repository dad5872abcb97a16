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
        case R.id.cs_cb1:
        	// The three option ids must belong to CheckBox views, since the view is cast directly.
        	AppSettings.clipSyncOption1 = ((CheckBox)view).isChecked();
        	break;
        case R.id.cs_cb2:
        	AppSettings.clipSyncOption2 = ((CheckBox)view).isChecked();
        	break;
        case R.id.cs_cb3:
        	AppSettings.clipSyncOption3 = ((CheckBox)view).isChecked();
        	break;
        case R.id.cs_start:
        	if(AppSettings.clipSyncOn) {
                AppSettings.stopClipSync();
            }
        	else {
        		// Sync still starts without a running keyboard service; the message only warns.
        		if (ServiceJbKbd.instance == null) 
        			AppSettings.showMessage(ClipbrdSyncAct.instance, R.string.cs_start_msg);
        		AppSettings.startClipSync();
        	}

        	// The button and the saved "clipboard_sync" flag are updated after either toggle, so
        	// both match the new clipSyncOn.
        	activity.updateSyncButton();
        	AppSettings.prefs(ClipbrdSyncAct.instance).edit().putBoolean("clipboard_sync", AppSettings.clipSyncOn).commit();
        	break;
        }
	}

}
