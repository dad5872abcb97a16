/*
 * Carries the slideshow's shared state: SkinApplyRunnable reads activity from it and dismisses
 * dialog, when that is non-null, after the last skin.
 */
package com.landavio.JbakKeyboard;

import android.app.AlertDialog;

/** The skin slideshow of the skin screen ("show skins"): its state between the steps SkinApplyRunnable takes. */
final class SkinLoader {
    final SetKbdActivity activity;
    ServiceJbKbd service;
    AlertDialog dialog;
    /** The category filter of the last slideshow; -1 before the first. */
    int lastFilter = -1;

    SkinLoader(SetKbdActivity activity) {
        this.activity = activity;
    }
}
