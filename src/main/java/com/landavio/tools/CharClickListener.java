/*
 * Handles a tap on a grid cell. It stores the cell's character as the last one picked, types it
 * into the text field when one exists, and puts it at the front of the history list.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.TextView;

final class CharClickListener implements View.OnClickListener {
    CharClickListener(CharGridAdapter parent) {
        this.parent = parent;
    }

    final CharGridAdapter parent;

    @Override
    public final void onClick(View view) {
        // Any Throwable is dropped, and steps done before it stay done.
        try {
            FontViewerAct.lastChar = ((TextView) view).getText().toString();
            if (null != FontViewerAct.typedText) {
                FontViewerAct.typedText.append(FontViewerAct.lastChar);
            }
            FontViewerAct.history.add(0, FontViewerAct.lastChar);
            return;
        } catch (Throwable e) {
        }
    }
}
