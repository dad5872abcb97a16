/*
 * Screen that shows the program's label above the device report, filled once on create and again
 * each time refresh() runs. Both buttons share one click handler. The mixer button starts
 * AboutActivity2. The other one, the refresh button, first asks a yes/no question, and the answer
 * goes to an AboutCallback made with this activity.
 */
package com.landavio.JbakKeyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.landavio.Dialog.DialogHelper;
import com.landavio.ctrl.DeviceInfo;
import com.landavio.ctrl.Utils;

/** About the program: its name and version and the device report; the colour mixer is one button away. */
public class AboutActivity extends Activity implements View.OnClickListener {
    TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        text = findViewById(R.id.about_text);
        findViewById(R.id.about_refresh).setOnClickListener(this);
        findViewById(R.id.about_mixer).setOnClickListener(this);
        // refresh() writes into text, so it can only run after findViewById has set that field.
        refresh();
    }

    /** Shows the program's label and the device report as they are now kept. */
    void refresh() {
        // A blank line separates the label from the report, and the whole text is replaced, not
        // appended to.
        text.setText(DeviceInfo.getAppLabel(this) + "\n\n" + Utils.getReport(this));
    }

    @Override
    public void onClick(View v) {
        // Only the mixer is checked by id, so every other view that reaches this handler leads to
        // the question.
        if (v.getId() == R.id.about_mixer)
            startActivity(new Intent(this, AboutActivity2.class));
        else
            DialogHelper.showYesNoDialog(this, getString(R.string.about_refresh_q), new AboutCallback(this));
    }
}
