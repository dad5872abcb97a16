/*
 * Positions 0 to 2 map to built-in faces through FontSettings.idToTypeface; any later position
 * opens a FileBrowser limited to ttf and otf files. Either path ends in setTypeface, which stores
 * the face in activity.fontStore, applies it to the sample field and saves the font settings at
 * once.
 */
package com.landavio.JbakKeyboard;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;

import com.landavio.Dialog.FileBrowser;
import com.landavio.ctrl.FontSettings;

import java.io.File;

/** The typeface chosen in the font screen's list: the three built-in faces, or a font file (the last entry). */
final class FontSelectListener implements AdapterView.OnItemSelectedListener {
    final SetFontActivity activity;
    boolean started = false;

    FontSelectListener(SetFontActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!started) { // the list's first report is the face it was opened with
            started = true;
            return;
        }
        if (position < 3) {
            activity.showCustomFont(false, -1);
            setTypeface(FontSettings.idToTypeface(position));
        } else {
            final SetFontActivity act = activity; // FileBrowser has a field of that name
            new FileBrowser(act, act.getString(R.string.custom_font_desc), new String[]{"ttf", "otf"},
                    FileBrowser.modeSelectFile, null, null, FileBrowser.defaultFlags) {
                @Override
                public void onFileSelected(File file) {
                    // A cancelled pick (null file) or a null result from loadCustomFont leaves the
                    // current face and display unchanged.
                    Typeface tf = file == null ? null : FontSettings.loadCustomFont(0, act.prefKey, file.getPath());
                    if (tf != null) {
                        // The loaded face is shown as custom with the id FontSettings gives it.
                        act.showCustomFont(true, FontSettings.typefaceToId(tf));
                        setTypeface(tf);
                    }
                }
            }.show();
        }
    }

    void setTypeface(Typeface tf) {
        activity.fontStore.typeface = tf;
        activity.fontStore.applyTo(activity.editText);
        activity.saveFontSettings();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
