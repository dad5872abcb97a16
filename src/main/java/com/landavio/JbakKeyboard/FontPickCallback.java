/*
 * Handles a font choice. par1 carries the index into ViewStyler.fontNames, and par2 tells whether
 * the call came from the settings popup.
 */
package com.landavio.JbakKeyboard;

import com.landavio.Dialog.DialogHelper;
import com.landavio.ctrl.ViewStyler;

final class FontPickCallback extends DialogCallback {
    final PopupSettingsClickListener owner;

    FontPickCallback(PopupSettingsClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final int invoke(Object par1, Object par2) {
        // -2 stands for no choice, so a null par1 fails the fontId >= 0 test and nothing happens.
        int fontId = -2;
        if (par1 != null) {
            fontId = (Integer)par1;
        }
        boolean isFromSettingsPopup = false;
        if (par2 != null) {
            isFromSettingsPopup = (Boolean)par2;
        }

        if (fontId >= 0) {
            if (!isFromSettingsPopup) {
                DialogHelper.dismissDialog();
                // The dialog is dismissed first. Then "$f#" followed by the chosen font name goes
                // into the edit field.
                String fontShortcut = "$f#" + ViewStyler.fontNames[fontId];
                AppSettings.insertText(this.owner.settings.addSymbolEdit, fontShortcut);
            } else {
                // From the settings popup, the font name is only shown as a message and nothing is
                // inserted.
                AppSettings.showMessage(PopupKbdSetting.activeInstance, ViewStyler.fontNames[fontId] + "");
            }
        }

        return 0;
    }
}
