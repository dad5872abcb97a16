/*
 * The picked index selects a descriptor from the list the menu was built from; its path is saved
 * under kl_path_ in landscape or kp_path_ in portrait, followed by lang, and the descriptor is
 * applied to the running keyboard.
 */
package com.landavio.JbakKeyboard;

import android.content.Context;

import java.util.ArrayList;

/** The layout menu: the picked layout of the language becomes the keyboard's, and stays chosen for it (kp_path_/kl_path_). */
final class LayoutMenuCallback extends DialogCallback {
    /**
     * Must be in the same order as the menu items, since the item id is used as an index into it.
     */
    final ArrayList layouts;
    final Context context;
    /**
     * Macros.showLayoutMenu passes its layout directory string here.
     */
    final String lang;

    LayoutMenuCallback(ArrayList layouts, Context context, String lang) {
        this.layouts = layouts;
        this.context = context;
        this.lang = lang;
    }

    @Override
    public int invoke(Object id, Object item) {
        KeyboardDescriptor def = (KeyboardDescriptor) layouts.get((Integer) id);
        AppSettings.getPreferences().edit().putString((AppSettings.isLandscape(context) ? "kl_path_" : "kp_path_") + lang, def.path).commit();
        ServiceJbKbd.instance.setKeyboard(def);
        return 0;
    }
}
