/*
 * The first report only sets started. Later, a position that differs from AppSettings.acColorType
 * is stored there and marks the activity modified, while reselecting the current scheme changes
 * nothing. Since started is a single flag, each spinner needs its own listener.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.AdapterView;

/** The autocomplete colour scheme chosen in AcColorAct's spinner; the spinner's first report is its start value. */
final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final AcColorAct activity;
    boolean started = false;

    SpinnerSelectListener(AcColorAct activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (started && position != AppSettings.acColorType) {
            AppSettings.acColorType = position;
            activity.modifyed = true;
        }
        started = true;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
