/*
 * Copies the String tag of a clicked TextView to the clipboard using the owning adapter's context;
 * untagged views are ignored, and any error, such as a non-String tag, is swallowed.
 */
package com.landavio.ctrl;

import android.view.View;
import android.widget.TextView;

import com.landavio.JbakKeyboard.AppSettings;

final class TagClickListener implements View.OnClickListener {

    final ItemAdapter owner;

    TagClickListener(ItemAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {

        TextView tv = (TextView) v;

        if (tv != null) {
            try {

                String tag = (String) tv.getTag();
                if (tag != null) {
                    AppSettings.copyToClipboard(owner.context, tag, true);
                }

            } catch (Throwable ignored) {
            }
        }

    }

}
