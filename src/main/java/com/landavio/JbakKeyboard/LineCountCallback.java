/*
 * Applies the line count picked in the dialog. which is an index into lineCounts, and any count
 * above 15 is cut to 15 before applyLineCount.
 */
package com.landavio.JbakKeyboard;

final class LineCountCallback extends DialogCallback {
    final PopupKbdSetting settings;

    LineCountCallback(PopupKbdSetting settings) {
        super();
        this.settings = settings;
    }

    @Override
    public final int invoke(Object which, Object unused) {
        int index = (Integer)which;
        int lineCount = this.settings.lineCounts[index];
        if (lineCount > 15) {
            lineCount = 15;
        }

        this.settings.applyLineCount(lineCount);
        return 0;
    }
}
