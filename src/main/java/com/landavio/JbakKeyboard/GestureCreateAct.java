/*
 * Works on the shared list AppSettings.gestures, loaded from preferences in onCreate, and shows it
 * as one button per gesture in listPanel. openGesture looks up the gesture whose id equals
 * selectedId and either describes it in infoView or, while the delete switch is on, removes it and
 * sets changed. The editing flag is raised in onCreate; Back lowers it and closes when nothing
 * changed, otherwise shows the wait indicator and posts GestureSaveTask.
 */
package com.landavio.JbakKeyboard;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * The gesture editor: lists the saved gestures, adds one (key, direction, action) in its edit panel,
 * opens or, in delete mode, deletes one; Back saves the changes (GestureSaveTask).
 */
public class GestureCreateAct extends Activity {
    static GestureCreateAct inst;
    /** Where the file choosers of the template and layout actions start. */
    static String templatePath, layoutPath;

    ScrollView scroll;
    LinearLayout editPanel, listPanel;
    TextView infoView;
    int rowHeight;
    boolean createMode, changed, deleteMode;
    int selectedId;
    View.OnClickListener clickListener = new GestureCreateClickListener(this);
    int gestureDir, gestureAction;
    String functionName;
    Spinner dirSpinner;
    EditText keyEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inst = this;
        setContentView(R.layout.gesture_create);
        scroll = (ScrollView) findViewById(R.id.gc_scroll);
        editPanel = (LinearLayout) findViewById(R.id.gc_edit_panel);
        listPanel = (LinearLayout) findViewById(R.id.gc_list);
        infoView = (TextView) findViewById(R.id.gc_info);
        // 48dp in px, the height of every list button.
        rowHeight = (int) (48 * getResources().getDisplayMetrics().density);
        for (int id : new int[] {R.id.gc_nav_tostart, R.id.gc_nav_toend, R.id.gc_btn_add_gesture})
            findViewById(id).setOnClickListener(clickListener);
        ((CompoundButton) findViewById(R.id.gc_delete_mode)).setOnCheckedChangeListener(
                (button, checked) -> deleteMode = checked);
        templatePath = AppSettings.getAppDir() + InputSender.templatesFolder;
        layoutPath = AppSettings.getAppDir() + "keyboards";
        GestureInfo.load(AppSettings.getPreferences());
        // When changes are pending, Back does not call setEditing(false) itself.
        AppSettings.setEditing(true);
        rebuildList();
    }

    @Override
    public void onBackPressed() {
        if (!changed) {
            AppSettings.setEditing(false);
            super.onBackPressed();
            return;
        }
        setWaiting(true);
        // Posting to the scroll view runs the save on a later pass of the UI thread, after this
        // handler has returned.
        scroll.post(new GestureSaveTask(this));
    }

    void setInfo(String text) {
        infoView.setText(text);
        infoView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    /** One button a gesture, with the gesture's id as the button's id. */
    void rebuildList() {
        listPanel.removeAllViews();
        for (GestureInfo g : AppSettings.gestures) {
            Button b = new Button(this);
            // The button id is the gesture id, so gesture ids must differ for a tap to select the
            // right one.
            b.setId(g.id);
            b.setText(describe(g));
            b.setOnClickListener(new GestureListClickListener(this));
            listPanel.addView(b, new LinearLayout.LayoutParams(-1, rowHeight));
        }
    }

    void resetPanel() {
        createMode = false;
        editPanel.removeAllViews();
        keyEdit = null;
        dirSpinner = null;
    }

    /** Shows the selected gesture, or deletes it in delete mode. */
    void openGesture() {
        for (GestureInfo g : AppSettings.gestures) {
            // No gesture with that id leaves the list and the info unchanged.
            if (g.id != selectedId)
                continue;
            if (deleteMode) {
                // The return right after the removal ends the for-each, so iteration never goes on
                // over the changed list.
                AppSettings.gestures.remove(g);
                changed = true;
                rebuildList();
                setInfo(null);
            } else {
                setInfo(describe(g));
            }
            return;
        }
    }

    void setWaiting(boolean waiting) {
        findViewById(R.id.gc_wait).setVisibility(waiting ? View.VISIBLE : View.GONE);
    }

    /** "key: direction, action path", the key as its character when it has one. */
    String describe(GestureInfo g) {
        // Codes above 32 (space) show as characters, so 97 shows as "a"; 32 and below, e.g. 10,
        // show as numbers.
        String key = g.keyCode > 32 ? String.valueOf((char) g.keyCode) : String.valueOf(g.keyCode);
        // g.direction indexes the gc_create array and g.action the gestureActions list, whose
        // entry's x is a string resource id.
        String text = key + ": " + getResources().getStringArray(R.array.gc_create)[g.direction] + ", "
                + getString(AppSettings.gestureActions.get(g.action).x);
        // A function name, when set, is appended after a space.
        return g.functionName == null ? text : text + " " + g.functionName;
    }
}
