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
        if (context instanceof android.app.Activity)
            instance = this; // a settings screen's preview leaves the keyboard's view current
        else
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
        refresh(false);
        invalidateAllKeys();
    }

    // ---- fonts of the key labels (issue 12): set in the font screen (SetFontActivity) ----
    /** The keyboard preview of the settings screen open now. */
    public static JbKbdView instance;
    /** Fonts of the one-character labels (pref pMainFont), the long-press texts (pSecondFont), the longer labels (pLabelFont). */
    com.landavio.ctrl.FontSettings mainFont, secondFont, labelFont;

    /** Reads the label fonts again, and draws the keys with them when redraw is set. */
    public void refresh(boolean redraw) {
        mainFont = new com.landavio.ctrl.FontSettings();
        mainFont.loadFromPreference("pMainFont");
        secondFont = new com.landavio.ctrl.FontSettings();
        secondFont.loadFromPreference("pSecondFont");
        labelFont = new com.landavio.ctrl.FontSettings();
        labelFont.loadFromPreference("pLabelFont");
        if (redraw)
            invalidateAllKeys();
    }

    /** The font's face and style on the paint, and its size when it has one. */
    static void applyFont(com.landavio.ctrl.FontSettings font, android.graphics.Paint paint) {
        if (font == null)
            return;
        paint.setTypeface(android.graphics.Typeface.create(font.typeface, font.style));
        if (font.textSize > 0)
            paint.setTextSize(font.textSize);
    }
}
