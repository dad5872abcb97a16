/*
 * Lets the user pick a keyboard background image from a file browser and passes the chosen path to
 * the preferences activity. Files over 5 MB are not applied at once. Instead a prompt is shown,
 * and BackgroundSizeCallback decides whether the path is applied or the choice is cancelled.
 */
package com.landavio.JbakKeyboard;

import android.app.Activity;

import com.landavio.Dialog.DialogHelper;
import com.landavio.Dialog.FileBrowser;

import java.io.File;

    /**
     * Выбор фона клавиатуры из файла
     */
    final class BackgroundPickerDialog extends FileBrowser {
        final JbKbdPreferenceAct prefsActivity;
        BackgroundPickerDialog (JbKbdPreferenceAct prefsActivity,
                                            Activity activity, String s,String[] extensions,int target,
                                            String d,int rigt_left_mode) {
            super (activity, s, extensions, target, null, d, rigt_left_mode);
            this.prefsActivity = prefsActivity;
        }
        @Override
        public final void onFileSelected (File f) {
            // A null file becomes an empty path with length 0, so it skips the size prompt and
            // goes straight to setBackgroundImage.
            String path = f == null ? "" : f.getAbsolutePath ();
            // 5242880 is 5 × 1024 × 1024 bytes. A 6291456-byte file gets the prompt, while a file
            // of exactly 5242880 bytes is applied directly.
            if ((f == null ? 0 : f.length ()) > 5242880) { // 5 мб
                DialogHelper.showYesNeutralDismissDialog (activity,
                    activity.getString (R.string.set_kbd_background_big_pict_title),
                    new BackgroundSizeCallback (this, path));
            } else {
                prefsActivity.setBackgroundImage (path);
            }
        }
    }
