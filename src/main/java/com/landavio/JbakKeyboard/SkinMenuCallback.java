/*
 * The dialog passes the picked row as id, an index into skins, and the item argument is not read.
 * commit() writes the skin path before returning, and only then is the keyboard view told to
 * reload its skin.
 */
package com.landavio.JbakKeyboard;

import java.util.ArrayList;

/** The skin menu: the picked skin is saved (kbd_skin_path) and the keys are drawn with it. */
final class SkinMenuCallback extends DialogCallback {
    final ArrayList skins;

    SkinMenuCallback(ArrayList skins) {
        this.skins = skins;
    }

    @Override
    public int invoke(Object id, Object item) {
        KeyboardFile skin = (KeyboardFile) skins.get((Integer) id);
        AppSettings.getPreferences().edit().putString("kbd_skin_path", AppSettings.getSkinPath(skin)).commit();
        AppSettings.getKeyboardView().reloadSkin(true);
        return 0;
    }
}
