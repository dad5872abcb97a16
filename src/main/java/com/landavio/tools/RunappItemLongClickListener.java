/*
 * Handles long presses on run-app list rows. Rows whose view id is below 1500 open a yes/no prompt
 * that can delete that favoriteApps position, and higher ids append the row's text to
 * favoriteApps. The activity field is shared with RunappDeleteCallback, which refreshes through
 * it. After either branch the list is refreshed and the press is reported as handled.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.TextView;

import com.landavio.JbakKeyboard.R;

final class RunappItemLongClickListener implements View.OnLongClickListener {

    final RunappAct activity;

    RunappItemLongClickListener(RunappAct act) {
        this.activity = act;
    }

    @Override
    public boolean onLongClick(View v) {
        int id = v.getId();
        // Ids below 1500 are favoriteApps positions and ask to delete. Ids from 1500 are app-list rows
        // and are added on long press.
        if (id < 1500) {
            com.landavio.Dialog.DialogHelper.showYesNoDialog(RunappAct.activityInstance,
                    RunappAct.activityInstance.getString(R.string.delete),
                    new RunappDeleteCallback(this, id));
        } else if (id >= 1500) {
            boolean selected = false;
            // Caps favoriteApps at 300 entries. Once it holds 300 or more, the press is consumed
            // without adding anything or refreshing.
            if (com.landavio.JbakKeyboard.AppSettings.favoriteApps.size() > 299) {
              return true;
            }
            // With a nonempty list, the j == 0 pass appends the row text once. selected blocks
            // further appends even though the list grows during the loop, so 2 entries become 3.
            for (int j = 0; j < com.landavio.JbakKeyboard.AppSettings.favoriteApps.size(); ++j) {
              if ((j == 0) && (selected == false)) {
                com.landavio.JbakKeyboard.AppSettings.favoriteApps.add(((TextView) v).getText().toString());
                selected = true;
              }
            }
            // An empty list skips the loop, so the text is appended here instead.
            if (com.landavio.JbakKeyboard.AppSettings.favoriteApps.size() == 0) {
              com.landavio.JbakKeyboard.AppSettings.favoriteApps.add(((TextView) v).getText().toString());
              selected = true;
            }
            if (selected) {
              activity.item_changed = true;
              // The toast shows the added text followed by the new list size in parentheses.
              com.landavio.JbakKeyboard.AppSettings.showToast(activity.getString(R.string.added) + " (" + String.valueOf(com.landavio.JbakKeyboard.AppSettings
                .favoriteApps.size()) + ")");
            }
        }
        activity.refreshList();
        return true;
    }
}
