/*
 * Handles a pick in the size list dialog. An index outside SizeList.sizes changes nothing;
 * otherwise the size goes into the size editor and then reaches fontStore, the sample and the
 * saved settings.
 */
package com.landavio.JbakKeyboard;

import com.landavio.data.SizeList;

/** A size picked from the font screen's size list goes to the size editor and the sample. */
final class SizeDialogListener extends DialogCallback {
    final SetFontActivity activity;
    final boolean gravity;

    SizeDialogListener(SetFontActivity activity, boolean gravity) {
        this.activity = activity;
        this.gravity = gravity;
    }

    @Override
    public int invoke(Object which, Object unused) {
        int index = (Integer) which;
        if (index < 0 || index >= SizeList.sizes.length)
            return 0;
        activity.sizeEditor.setValue(SizeList.sizes[index]);
        // The value is read back from the editor because setValue clamps it to the editor's range:
        // with a range ending at 40, picking 48 stores 40.
        activity.fontStore.textSize = activity.sizeEditor.getValue();
        activity.fontStore.applyTo(activity.editText);
        activity.saveFontSettings();
        return 0;
    }
}
