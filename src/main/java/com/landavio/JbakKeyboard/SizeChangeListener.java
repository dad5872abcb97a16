/*
 * On a change in the size editor, stores its value in fontStore.textSize, restyles the sample
 * field from fontStore, then saves the font settings.
 */
package com.landavio.JbakKeyboard;

import com.landavio.ctrl.IntEditor;
import com.landavio.ctrl.IntEditorListener;

/** The font size changed in the font screen's size editor: the sample shows it. */
final class SizeChangeListener implements IntEditorListener {
    final SetFontActivity activity;

    SizeChangeListener(SetFontActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(IntEditor e) {
        activity.fontStore.textSize = e.getValue();
        activity.fontStore.applyTo(activity.editText);
        activity.saveFontSettings();
    }
}
