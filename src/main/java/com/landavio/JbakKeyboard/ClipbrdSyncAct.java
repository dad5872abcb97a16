/*
 * Shows and edits the clipboard sync settings. There are three checkboxes, three IntEditor number
 * fields each with its own default button, and start, save and load buttons, all filled from
 * AppSettings static fields. Edits are handled by listener objects built with this activity. The
 * values are written to preferences only in onBackPressed. updateSyncButton sets the start button
 * text from AppSettings.clipboardSync. The static instance is cleared when the user leaves with
 * onUserLeaveHint, but not on back press.
 */
package com.landavio.JbakKeyboard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.landavio.permission.Permissions;
import com.landavio.ctrl.ContextWrapper;
import com.landavio.ctrl.IntEditor;
import com.landavio.ctrl.ThemeUtils;
import com.landavio.ctrl.ViewStyler;

public class ClipbrdSyncAct extends Activity {
    static ClipbrdSyncAct instance;
    Button cs_start;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapper.wrap(newBase,AppSettings.language));
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeUtils.currentTheme);
        setTitle(R.string.mm_synchronize);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clipbrd_sync_act);
        instance = this;
        ThemeUtils.applyWindowStyle(this, ThemeUtils.isDefaultTheme());
        // finish does not end onCreate, so the views below are still set up after the quick
        // settings screen is started.
        if(!Permissions.isGranted(instance)) {
            this.finish();
            AppSettings.runActivity(com.landavio.JbakKeyboard.Quick_setting_act.class,instance);
        }
        CheckBox cb = (CheckBox)findViewById(R.id.cs_cb1);
        cb.setChecked(AppSettings.clipboardBtnSyncShow);
        cb.setOnClickListener(clickListener);
        // On API level 17 and below each checkbox gets a left padding of 60.
        if(AppSettings.getSdkVersion() <= 17)
            cb.setPadding(60, 0, 0, 0);
        
        cb = (CheckBox)findViewById(R.id.cs_cb2);
        cb.setChecked(AppSettings.clipboardSyncMsgShow);
        cb.setOnClickListener(clickListener);
        if(AppSettings.getSdkVersion() <= 17)
            cb.setPadding(60, 0, 0, 0);
        cb = (CheckBox)findViewById(R.id.cs_cb3);
        cb.setChecked(AppSettings.clipboardSyncCreate);
        cb.setOnClickListener(clickListener);
        if(AppSettings.getSdkVersion() <= 17)
            cb.setPadding(60, 0, 0, 0);
        IntEditor edt = (IntEditor)findViewById(R.id.cs_dur);
        edt.setValue(AppSettings.clipboardSyncDur);
        edt.setSteps(new int[]{5,50,200});
        // The duration field takes 5 to 4320 with steps of 5, 50 and 200. The size field takes 1
        // to 100, and the count field takes 1 to 400.
        edt.setRange(5, 4320);
        edt.setListener(new ClipbrdSyncDurValueListener(this));
        Button b = (Button)instance.findViewById(R.id.cs_def_dur);
        ViewStyler.setIcon(b, new char[]{});
        b.setOnClickListener(new ClipbrdSyncDurDefaultListener(this, edt));
        edt = (IntEditor)findViewById(R.id.cs_size);
        edt.setValue(AppSettings.clipboardSyncSize);
        edt.setSteps(new int[]{1,1,5});
        edt.setRange(1, 100);
        edt.setListener(new ClipbrdSyncSizeValueListener(this));
        b = (Button)instance.findViewById(R.id.cs_def_size);
        ViewStyler.setIcon(b, new char[]{});
        b.setOnClickListener(new ClipbrdSyncSizeDefaultListener(this, edt));
        edt = (IntEditor)findViewById(R.id.cs_cnt);
        edt.setValue(AppSettings.clipboardSyncCnt);
        edt.setSteps(new int[]{1,2,5});
        edt.setRange(1, 400);
        edt.setListener(new ClipbrdSyncCntValueListener(this));
        b  = (Button)instance.findViewById(R.id.cs_def_cnt);
        ViewStyler.setIcon(b, new char[]{});
        b.setOnClickListener(new ClipbrdSyncCntDefaultListener(this, edt));
    
        cs_start = (Button)findViewById(R.id.cs_start);
        cs_start.setOnClickListener(clickListener);

        Button bb = (Button)findViewById(R.id.cs_save_buf);
        bb.setOnClickListener(clickListener);
        bb = (Button)findViewById(R.id.cs_load_buf);
        bb.setOnClickListener(clickListener);
        // Called only after cs_start is assigned, because updateSyncButton does nothing while the
        // field is null.
        updateSyncButton();
        KeyboardState.reset();
    }
    
    View.OnClickListener clickListener = new ClipbrdSyncClickListener(this);
    @Override
    public void onBackPressed() {
        // Each of the seven values gets its own editor and a commit that blocks until written. The
        // keyboard is shown again only when the screen was not opened from settings.
        AppSettings.getPreferences(instance).edit().putBoolean("clipboard_sync", AppSettings.clipboardSync).commit();
        AppSettings.getPreferences(instance).edit().putInt("clipboard_sync_size", AppSettings.clipboardSyncSize).commit();
        AppSettings.getPreferences(instance).edit().putInt("clipboard_sync_cnt", AppSettings.clipboardSyncCnt).commit();
        AppSettings.getPreferences(instance).edit().putInt("clipboard_sync_dur", AppSettings.clipboardSyncDur).commit();
        AppSettings.getPreferences(instance).edit().putBoolean("clipboard_btn_sync_show", AppSettings.clipboardBtnSyncShow).commit();
        AppSettings.getPreferences(instance).edit().putBoolean("clipboard_sync_msg_show", AppSettings.clipboardSyncMsgShow).commit();
        AppSettings.getPreferences(instance).edit().putBoolean("clipboard_sync_create", AppSettings.clipboardSyncCreate).commit();
        
        // The clipboard menu's sync button (Macros.setPencilIcon on R.id.clipboard_sync while Macros.inst
        // is open) joins here when the menu (KeyboardPanel.2) is in the build.
        if(!AppSettings.fromSettings)
            AppSettings.showKeyboard();
        super.onBackPressed();
    }
    
    /**
     * Switches the start button label between start and stop to match AppSettings.clipboardSync.
     * It is safe to call before cs_start is set.
     */
    public final void updateSyncButton() {
        if(cs_start != null) {
            if(AppSettings.clipboardSync)
                cs_start.setText(R.string.cs_stop);
            else
                cs_start.setText(R.string.cs_start);
        }
    }
    @Override
    protected void onUserLeaveHint() {
        // Leaving through the home key closes the screen and clears instance. The preference
        // writes in onBackPressed do not run on this path.
        this.finish();
        instance = null;
    }
}
