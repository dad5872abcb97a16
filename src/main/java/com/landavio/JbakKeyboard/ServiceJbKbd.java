package com.landavio.JbakKeyboard;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/** The keyboard service that Android binds to the focused editor. */
public class ServiceJbKbd extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    public static ServiceJbKbd instance;

    AudioManager audioManager;
    /** Volume of the click sound; -1 plays it at the system's volume. */
    float soundVolume = -1f;
    /** The letter layout shown for text (null until the keyboard first starts); number fields get the number layout. */
    String letterLayout;
    final CalcKeyHandler keyHandler = new CalcKeyHandler();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onDestroy() {
        if (instance == this)
            instance = null;
        super.onDestroy();
    }

    @Override
    public View onCreateInputView() {
        View view = getLayoutInflater().inflate(R.layout.input_view, null);
        ((JbKbdView) view.findViewById(R.id.keyboard)).setOnKeyboardActionListener(this);
        statusView = new View(this); // issue 6: no status line above the keys yet
        return view;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        int type = info.inputType & InputType.TYPE_MASK_CLASS;
        boolean numbers = type == InputType.TYPE_CLASS_NUMBER || type == InputType.TYPE_CLASS_PHONE;
        JbKbdKeyboard kbd = (JbKbdKeyboard) AppSettings.getKeyboardView().getKeyboard();
        if (numbers)
            setKeyboard(JbKbdKeyboard.loadKeyboard("$num_std"));
        else if (kbd == null || kbd.definition.path.startsWith("num_"))
            setKeyboard(null);
        else
            setCurrentKeyboard(kbd);
    }

    /** Makes the layout current, built from its definition; null stands for the letter layout. */
    void setKeyboard(KeyboardDescriptor def) {
        if (def == null) {
            if (letterLayout == null)
                letterLayout = chosenLayout(AppSettings.defaultKeyboardName());
            def = JbKbdKeyboard.loadKeyboard(letterLayout);
        }
        JbKbdKeyboard kbd;
        try {
            kbd = AppSettings.createKeyboard(def);
        } catch (RuntimeException e) {
            // a layout file that can't be read: the built-in letters stand in for it
            AppSettings.showToast(e.getMessage());
            letterLayout = "$" + AppSettings.listKeyboards(AppSettings.defaultKeyboardName()).get(0).path;
            kbd = AppSettings.createKeyboard(JbKbdKeyboard.loadKeyboard(letterLayout));
        }
        setCurrentKeyboard(kbd);
    }

    /** The layout chosen for the language (kp_path_ in portrait, kl_path_ in landscape), else its first one. */
    String chosenLayout(String lang) {
        String path = AppSettings.getPreferences().getString((AppSettings.isLandscape(this) ? "kl_path_" : "kp_path_") + lang, "");
        if (path.length() == 0)
            path = AppSettings.listKeyboards(lang).get(0).path;
        return path.startsWith("/") ? path : "$" + path;
    }

    void setCurrentKeyboard(JbKbdKeyboard kbd) {
        AppSettings.getKeyboardView().setKeyboard(kbd);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        processKey(primaryCode);
    }

    /**
     * Acts on a key code: a key with an action (text to send, a layout to switch to) runs it; -5
     * deletes, -1 shifts, -2 switches between the letters and the symbols, -3 hides the keyboard, 10 is
     * Enter, 21 and 22 move the cursor, -336 undoes; other codes type their character.
     */
    public void processKey(int code) {
        JbKbdView view = AppSettings.getKeyboardView();
        JbKbdKey key = view == null ? null : view.getKeyByCode(code);
        if (key != null && key.modifiers != 0 && key.performAction(false))
            return;
        InputConnection ic = getCurrentInputConnection();
        if (ic == null)
            return;
        switch (code) {
            case -5:
                if (TextUtils.isEmpty(ic.getSelectedText(0)))
                    ic.deleteSurroundingTextInCodePoints(1, 0);
                else
                    ic.commitText("", 1);
                break;
            case -1:
                view.setShifted(!view.isShifted());
                break;
            case -2:
                LanguageEntry lang = ((JbKbdKeyboard) view.getKeyboard()).definition.layoutType;
                setKeyboard(JbKbdKeyboard.loadKeyboard(lang == null || lang.isSpecial() ? letterLayout : "$symbol_std"));
                break;
            case -3:
                requestHideSelf(0);
                break;
            case 10:
                EditorInfo ei = getCurrentInputEditorInfo();
                int action = ei == null ? 0 : ei.imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                if (action > EditorInfo.IME_ACTION_NONE && action <= EditorInfo.IME_ACTION_PREVIOUS)
                    ic.performEditorAction(action);
                else
                    ic.commitText("\n", 1);
                break;
            case 21:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
                break;
            case 22:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
                break;
            case -336:
                ic.performContextMenuAction(android.R.id.undo);
                break;
            default:
                if (code > 0) {
                    String text = new String(Character.toChars(code));
                    if (view.isShifted()) {
                        text = text.toUpperCase();
                        view.setShifted(false);
                    }
                    ic.commitText(text, 1);
                }
        }
    }

    @Override
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null)
            ic.commitText(text, 1);
    }

    @Override public void onPress(int primaryCode) {}
    @Override public void onRelease(int primaryCode) {}
    @Override public void swipeLeft() {}
    @Override public void swipeRight() {}
    @Override public void swipeDown() {}
    @Override public void swipeUp() {}

    // ---- dialog layer (issue 5): dialogs hide the keyboard's view and put it back ----
    /** Nonzero while a dialog keeps the keyboard's view hidden. */
    public int keyboardState = 0;

    public void hideKeyboard() {
        keyboardState = 1;
        getWindow().getWindow().getDecorView().setVisibility(android.view.View.INVISIBLE);
    }

    public void restoreInputView() {
        keyboardState = 0;
        getWindow().getWindow().getDecorView().setVisibility(android.view.View.VISIBLE);
    }

    // ---- templates and the template editor (issue 8) ----
    /** What the keyboard shows: 0 the keys; the template editor clears it for a calculator program and puts it back. */
    int kbdMode = 0;
    /** The template folder the hotkey lists ("" for none), chosen in the template editor. */
    String hotkeyPath = "";
    /** The keys offered while there are no suggestions: the text of pref ac_defkey. */
    String defaultKeys = "";
    final AutoComplete autoComplete = new AutoComplete();

    @Override
    public void onInitializeInterface() {
        super.onInitializeInterface();
        autoComplete.reload(null, null);
    }

    /** Draws the keys again, after a state they show changed. */
    static void refresh() {
        if (AppSettings.getKeyboardView() != null)
            AppSettings.getKeyboardView().invalidateAllKeys();
    }

    /** Ends the text typed so far (a held template key stops repeating). */
    void finishInput() {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null)
            ic.finishComposingText();
    }

    // ---- popup panel, in-keyboard menus, clipboard history and scroll panel (issue 6) ----
    /** What shows above the keys: 0 nothing, 1 the status line, 2 and 3 the status line with more. */
    int viewMode = 0;
    /** The status line above the keys (0 high while none is shown). */
    View statusView;

    /** Sends a key code as if its key were pressed. */
    void sendKey(int code) {
        processKey(code);
    }

    /** Types one character as it is, without the shift state. */
    void sendChar(char ch) {
        onText(String.valueOf(ch));
    }

    /** The editor's selection start and end as it last told them (-1 before it has). */
    int wasPaused = -1, heightEditing = -1;

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        wasPaused = attribute.initialSelStart;
        heightEditing = attribute.initialSelEnd;
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        wasPaused = newSelStart;
        heightEditing = newSelEnd;
    }

    /** The keys must be drawn again when the menu closes. */
    boolean needsRefresh = false;
    /** How the editor takes input: 0 text, 1 numbers, 3 phone (as the menu reads it). */
    int inputMode = 0;

    /** Shows the input view (the keys or a menu in their place), or hides the keyboard. */
    void setShown(boolean shown) {
        if (shown)
            restoreInputView();
        else
            hideKeyboard();
    }

    void setHidden(boolean hidden) {
        setShown(!hidden);
    }

    /** The name of a command code: -504 the clipboard, -516 recent texts. */
    String getStr(int code) {
        switch (code) {
            case -504:
                return getString(R.string.mm_multiclipboard);
            case -516:
                return getString(R.string.mm_recent_texts);
            default:
                return String.valueOf(code);
        }
    }

    /** Types text as it is; enter adds Enter after it. */
    void typeText(String text, boolean enter) {
        onText(text);
        if (enter)
            processKey(10);
    }
}
