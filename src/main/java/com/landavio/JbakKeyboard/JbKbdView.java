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
}
