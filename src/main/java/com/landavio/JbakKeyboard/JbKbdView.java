package com.landavio.JbakKeyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

/** The keyboard view: draws the current keyboard and passes its keys to the listener. */
public class JbKbdView extends KeyboardView {
    /** The keyboard view created last. */
    public static JbKbdView current;
    /** Key height set by the user; 0 keeps the layout's. */
    public int keyHeight = 0;
    /** Feedback on a key press: 4 plays the click sound. */
    public int feedbackFlags = 0;

    public JbKbdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        current = this;
        setPreviewEnabled(false);
    }

    public JbKbdKey getKeyByCode(int code) {
        JbKbdKeyboard kbd = (JbKbdKeyboard) getKeyboard();
        return kbd == null ? null : kbd.findKeyByCode(code);
    }

    /** Shows the keyboard with its Enter key fitted to the editor's action. */
    public void setKeyboard(JbKbdKeyboard kbd) {
        super.setKeyboard(kbd);
        LanguageEntry lang = kbd == null ? null : kbd.definition.layoutType;
        if (lang != null && !lang.isSpecial() && ServiceJbKbd.instance != null)
            ServiceJbKbd.instance.letterLayout = (kbd.definition.path.startsWith("/") ? "" : "$") + kbd.definition.path;
        EditorInfo ei = ServiceJbKbd.instance == null ? null : ServiceJbKbd.instance.getCurrentInputEditorInfo();
        if (kbd != null)
            kbd.updateEnterKey(getResources(), ei == null ? 0 : ei.imeOptions);
        invalidateAllKeys();
    }

    // ---- popup panel (issue 6): the long press on a key with extra characters opens it ----
    /** Extra characters show in the mini popup; a list of "$[code,label]" actions (after the 3-character prefix
     *  the full popup strips) shows in the full popup. Other keys keep KeyboardView's long press. */
    @Override
    protected boolean onLongPress(android.inputmethodservice.Keyboard.Key key) {
        if (key.popupCharacters != null && key.popupCharacters.length() > 0 && ServiceJbKbd.instance != null) {
            String chars = key.popupCharacters.toString();
            KeyboardPanel panel = new KeyboardPanel(ServiceJbKbd.instance);
            if (chars.contains("$[") ? panel.showFullPopup(chars, 0, false, false) : panel.showMiniPopup(key))
                return true;
        }
        return super.onLongPress(key);
    }
}
