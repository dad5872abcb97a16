/*
 * Receives key codes from the keyboard view and turns them into edits on the focused editor's
 * InputConnection. It also runs the suggestion bar, menus, gestures and key sounds around those
 * edits. onStartInputView reads preferences, picks the number layout or the letter layout
 * (letterLayout, kept across editors) and resets the bar. Taps and sendKey both go through
 * processKey, which tries key actions, menu codes and the calculator before the editing switch and
 * ends in afterKey. Panels and menu callbacks reach the service through the static instance.
 * selStart and selEnd mirror the editor's selection for the select menu.
 */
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.landavio.Dialog.AlertDialogBuilder;
import com.landavio.ctrl.ContextWrapper;
import com.landavio.ctrl.DeviceInfo;
import com.landavio.ctrl.FontSettings;

import java.util.ArrayList;

/** The keyboard service that Android binds to the focused editor. */
public class ServiceJbKbd extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    /**
     * Set in onCreate and cleared in onDestroy, so it is null outside the service's life.
     */
    public static ServiceJbKbd instance;

    /**
     * When it is null, playKeySound stays silent.
     */
    AudioManager audioManager;
    /** Volume of the click sound; -1 plays it at the system's volume. */
    float soundVolume = -1f;
    /** The letter layout shown for text (null until the keyboard first starts); number fields get the number layout. */
    String letterLayout;
    /**
     * Sees every code first while AppSettings.calcMode is on; a true result means the code was
     * consumed.
     */
    final CalcKeyHandler keyHandler = new CalcKeyHandler();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Macros.stringSource = ContextWrapper.wrap(this, AppSettings.language); // the menus' messages, before a menu was built
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Both types are read once here, and onEvaluateFullscreenMode uses these cached values.
        landscapeType = Integer.parseInt(AppSettings.getPreferences().getString("landscape_type", "0"));
        portraitType = Integer.parseInt(AppSettings.getPreferences().getString("portrait_type", "0"));
        // Read once; askOnStart compares it with the version stored in App.settings.
        version = DeviceInfo.getVersionCode(this);
    }

    @Override
    public void onDestroy() {
        // Clears instance only if no newer service has replaced it already.
        if (instance == this)
            instance = null;
        super.onDestroy();
    }

    @Override
    public View onCreateInputView() {
        // Inflated fresh on every call; mainView and keyboardView point at the new views, and the
        // service becomes the key listener.
        View view = mainView = getLayoutInflater().inflate(R.layout.input_view, null);
        (keyboardView = (JbKbdView) view.findViewById(R.id.keyboard)).setOnKeyboardActionListener(this);
        statusView = new View(this); // no status line above the keys yet
        return view;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // Gestures and prefs are read before the layout choice, so chosenLayout and the later
        // refresh see current settings.
        GestureInfo.load(AppSettings.getPreferences());
        AppSettings.readPrefs(AppSettings.getPreferences()); // the key sounds and the bar's colours, as their screens saved them
        // TYPE_MASK_CLASS keeps only the class bits, so variations and flags such as a decimal
        // number flag don't change the choice.
        int type = info.inputType & InputType.TYPE_MASK_CLASS;
        boolean numbers = type == InputType.TYPE_CLASS_NUMBER || type == InputType.TYPE_CLASS_PHONE;
        JbKbdKeyboard kbd = (JbKbdKeyboard) AppSettings.getKeyboardView().getKeyboard();
        String chosen = chosenLayout(this, wordLang()); // a settings screen may have chosen another layout for the language
        // Number and phone fields always get $num_std; letterLayout is left alone, so the next
        // text field gets its letters back.
        if (numbers)
            setKeyboard(JbKbdKeyboard.loadKeyboard("$num_std"));
        else if (kbd == null || kbd.definition.path.startsWith("num_") || !chosen.equals(letterLayout)) {
            letterLayout = chosen;
            setKeyboard(null);
        } else
            setCurrentKeyboard(kbd);
        AppSettings.getKeyboardView().setShifted(false); // a new editor starts in lower case
        // Passing true lets resetCandidates show the bar unless ac_place is 0.
        resetCandidates(true);
        InputState.setActive(true); // the keyboard's own layouts count again, in the chosen size and place
        refreshKeyboard(); // with the chosen skin
        styleExtractText();
        askOnStart();
    }

    /** Makes the layout current, built from its definition; null stands for the letter layout. */
    void setKeyboard(KeyboardDescriptor def) {
        // Null comes from onStartInputView and the -2 key. When no editor has set letterLayout
        // yet, it is chosen from the default keyboard name.
        if (def == null) {
            if (letterLayout == null)
                letterLayout = chosenLayout(this, AppSettings.defaultKeyboardName());
            def = JbKbdKeyboard.loadKeyboard(letterLayout);
        }
        JbKbdKeyboard kbd = AppSettings.createKeyboard(def);
        if (!kbd.definition.path.equals(def.path)) // refused: the built-in letters stand in for it from now on
            letterLayout = "$" + kbd.definition.path;
        setCurrentKeyboard(kbd);
    }

    /** The layout chosen for the language (kp_path_ in portrait, kl_path_ in landscape), else its first one. */
    static String chosenLayout(Context ctx, String lang) {
        // The key is the prefix plus the language, e.g. kp_path_ and en give kp_path_en in
        // portrait; a missing value reads as empty.
        String path = AppSettings.getPreferences().getString((AppSettings.isLandscape(ctx) ? "kl_path_" : "kp_path_") + lang, "");
        if (path.length() == 0)
            path = AppSettings.listKeyboards(lang).get(0).path;
        // Absolute paths stay as they are, and other names get the dollar prefix, e.g. abc becomes
        // $abc.
        return path.startsWith("/") ? path : "$" + path;
    }

    void setCurrentKeyboard(JbKbdKeyboard kbd) {
        AppSettings.getKeyboardView().setKeyboard(kbd);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Taps from the keyboard view take the same path as sendKey; only the primary code is
        // used.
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
        // A key with modifiers whose performAction(false) reports true is fully handled, so none
        // of the steps below run.
        if (key != null && key.modifiers != 0 && key.performAction(false))
            return;
        if (openMenu(code)) // the codes of the in-keyboard menus
            return;
        if (AppSettings.calcMode && keyHandler.onKey(code, 0)) // a calculator layout computes
            return;
        // Menu and calculator codes work without an editor; the edit cases need an input
        // connection, and without one afterKey is skipped too.
        InputConnection ic = getCurrentInputConnection();
        if (ic == null)
            return;
        switch (code) {
            case -5:
                // With no selection, one code point before the cursor is deleted, so a surrogate
                // pair goes as a whole; with a selection, committing an empty string replaces it.
                if (TextUtils.isEmpty(ic.getSelectedText(0)))
                    ic.deleteSurroundingTextInCodePoints(1, 0);
                else
                    ic.commitText("", 1);
                break;
            case -1:
                // Shift is a toggle; typing a character below turns it off again, so it lasts one
                // character.
                view.setShifted(!view.isShifted());
                break;
            case -2:
                // The key flips between a language layout and $symbol_std. A special or untyped
                // layout, such as the symbols, goes back to letterLayout.
                LanguageEntry lang = ((JbKbdKeyboard) view.getKeyboard()).definition.layoutType;
                setKeyboard(JbKbdKeyboard.loadKeyboard(lang == null || lang.isSpecial() ? letterLayout : "$symbol_std"));
                break;
            case -3:
                requestHideSelf(0);
                break;
            case 10:
                EditorInfo ei = getCurrentInputEditorInfo();
                // The mask keeps the action bits and the no-enter-action flag, so the flag pushes
                // the value above IME_ACTION_PREVIOUS and Enter types a newline. For example,
                // IME_ACTION_SEARCH (3) alone runs the search, while 0 or IME_ACTION_NONE (1)
                // commit a newline.
                int action = ei == null ? 0 : ei.imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                if (action > EditorInfo.IME_ACTION_NONE && action <= EditorInfo.IME_ACTION_PREVIOUS)
                    ic.performEditorAction(action);
                else
                    ic.commitText("\n", 1);
                break;
            case 21:
                // Arrow codes go out as DPAD key events, so the editor moves the cursor itself.
                sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
                break;
            case 22:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
                break;
            case -336:
                ic.performContextMenuAction(android.R.id.undo);
                break;
            default:
                // Only positive codes type; unhandled negative codes do nothing here but still
                // reach afterKey.
                if (code > 0) {
                    // Character.toChars makes a surrogate pair for code points above 0xFFFF, and
                    // throws IllegalArgumentException above 0x10FFFF.
                    String text = new String(Character.toChars(code));
                    if (view.isShifted()) {
                        // Upper-casing uses the default locale and can change the length, e.g. ß
                        // becomes SS.
                        text = text.toUpperCase();
                        view.setShifted(false);
                    }
                    ic.commitText(text, 1);
                }
        }
        // Runs after every edit code, including delete and Enter, so the bar follows the text.
        afterKey(code);
    }

    @Override
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        // Text is dropped when no editor is connected; otherwise the cursor ends after it.
        if (ic != null)
            ic.commitText(text, 1);
    }

    /** The code of the key the last touch began on, for gestures. */
    int pressedCode;

    @Override
    public void onPress(int primaryCode) {
        // Kept so that a following swipe can be matched to the key it started on.
        pressedCode = primaryCode;
        // Each new touch re-enables gestures, which runGesture checks before matching.
        AppSettings.allowSwipe = true;
        playKeySound(primaryCode);
    }

    @Override public void onRelease(int primaryCode) {}
    @Override public void swipeUp() { runGesture(0); }
    @Override public void swipeDown() { runGesture(1); }
    @Override public void swipeLeft() { runGesture(2); }
    @Override public void swipeRight() { runGesture(3); }

    /** A swipe that began on a key runs the gesture saved for that key and direction (R.array.gc_create order). */
    void runGesture(int direction) {
        if (!AppSettings.allowSwipe)
            return;
        // Directions are 0 up, 1 down, 2 left and 3 right. The first gesture matching both key and
        // direction runs, so later duplicates never do.
        for (GestureInfo g : AppSettings.gestures)
            if (g.keyCode == pressedCode && g.direction == direction) {
                g.run(this);
                return;
            }
    }

    // ---- dialog layer: dialogs hide the keyboard's view and put it back ----
    /** Nonzero while a dialog keeps the keyboard's view hidden. */
    public int keyboardState = 0;

    public void hideKeyboard() {
        // Only the window's decor view is hidden, and the service stays the active input method;
        // restoreInputView reverses both steps.
        keyboardState = 1;
        getWindow().getWindow().getDecorView().setVisibility(android.view.View.INVISIBLE);
    }

    public void restoreInputView() {
        keyboardState = 0;
        getWindow().getWindow().getDecorView().setVisibility(android.view.View.VISIBLE);
    }

    // ---- templates and the template editor ----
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
        // The framework calls this after creation and again on configuration changes, so the
        // completion data is reloaded each time.
        autoComplete.reload(null, null);
    }

    /** Draws the keys again, after a state they show changed. */
    static void refresh() {
        // Does nothing while no keyboard view is registered.
        if (AppSettings.getKeyboardView() != null)
            AppSettings.getKeyboardView().invalidateAllKeys();
    }

    /** Ends the text typed so far (a held template key stops repeating). */
    void finishInput() {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null)
            ic.finishComposingText();
    }

    // ---- popup panel, in-keyboard menus, clipboard history and scroll panel ----
    /** What shows above the keys: 0 nothing, 1 the status line, 2 and 3 the status line with more. */
    int viewMode = 0;
    /** The status line above the keys (0 high while none is shown). */
    View statusView;

    /** Sends a key code as if its key were pressed. */
    void sendKey(int code) {
        // Panels and key actions send codes through here, getting the same menu, calculator and
        // edit handling as a tap but no key sound, which only onPress plays.
        processKey(code);
    }

    /** Types one character as it is, without the shift state. */
    void sendChar(char ch) {
        // Goes through onText rather than processKey, so shift is neither applied nor cleared and
        // afterKey does not run.
        onText(String.valueOf(ch));
    }

    /** The editor's selection start and end as it last told them (-1 before it has). */
    int selStart = -1, selEnd = -1;

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        // Both start from the editor's initial selection, which the editor gives as -1 when it is
        // unknown.
        selStart = attribute.initialSelStart;
        selEnd = attribute.initialSelEnd;
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        // Kept current on every editor update, so the select menu computes from the latest cursor.
        selStart = newSelStart;
        selEnd = newSelEnd;
    }

    /** The keys must be drawn again when the menu closes. */
    boolean needsRefresh = false;
    /** How the editor takes input: 0 text, 1 numbers, 3 phone (as the menu reads it). */
    int inputMode = 0;

    /** Shows the input view (the keys or a menu in their place), or hides the keyboard. */
    void setShown(boolean shown) {
        // The keyboard is only made visible or invisible here; it stays bound to the editor.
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
                // Any other code comes back as its number in text, e.g. -701 gives -701.
                return String.valueOf(code);
        }
    }

    /** Types text as it is; enter adds Enter after it. */
    void typeText(String text, boolean enter) {
        onText(text);
        if (enter)
            processKey(10);
    }

    // ---- key preview, click sound and the layout decompiler ----
    /** Background colour of the key preview, from the skin (PreviewBack). */
    static int previewColor = 0xFFE0E0E0;
    /** Writes a built-in layout out as a file of the keyboards folder. */
    static final LayoutDecompiler decompiler = new LayoutDecompiler();

    // ---- suggestion bar and user vocabulary ----
    CandView candView;
    /**
     * afterKey posts suggestion lists to it, and askOnStart posts the update dialog.
     */
    final ServiceHandler handler = new ServiceHandler(this);
    /** The words the bar shows. */
    ArrayList candidates = new ArrayList();
    /** The start of the word that the bar's words complete ("" while it shows the default keys). */
    String typedStart = "";
    /** The language of the last letters layout: its vocabulary is offered. */
    String wordLang;

    @Override
    public View onCreateCandidatesView() {
        candView = new CandView(this);
        return candView;
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        // Usage counts are written out when the editor loses focus.
        autoComplete.flushUsage();
    }

    String wordLang() {
        JbKbdKeyboard kbd = AppSettings.getCurrentKeyboard();
        LanguageEntry lang = kbd == null ? null : kbd.definition.layoutType;
        // Only a language layout updates the cached wordLang, so symbol or number layouts keep
        // offering the last language's words.
        if (lang != null && !lang.isSpecial())
            wordLang = lang.isoCode;
        return wordLang != null ? wordLang : AppSettings.defaultKeyboardName();
    }

    /** After a key: a word that a separator ended is learned; the bar offers words for the one being typed. */
    void afterKey(int code) {
        InputConnection ic = getCurrentInputConnection();
        // Nothing is learned or suggested without an editor and a candidates view.
        if (ic == null || candView == null)
            return;
        // Only the last 64 characters are read, which bounds the word that can be learned or
        // completed.
        CharSequence before = ic.getTextBeforeCursor(64, 0);
        if (before == null)
            before = "";
        // A positive code that is not a word character ends a word; the char cast keeps only the
        // low 16 bits of codes above 0xFFFF.
        if (code > 0 && !AutoComplete.isWordChar((char) code)) {
            // The separator just typed is cut off first, e.g. after typing cat and a comma the
            // text ends in the comma, end drops it, and cat is learned.
            int end = before.length() > 0 && before.charAt(before.length() - 1) == code ? before.length() - 1 : before.length();
            autoComplete.learn(wordLang(), AutoComplete.wordBefore(before.subSequence(0, end)));
        }
        typedStart = AutoComplete.wordBefore(before);
        // An empty start shows a copy of the default keys; otherwise suggestions for the partial
        // word in the current language are shown.
        ArrayList words = typedStart.length() == 0 ? new ArrayList(autoComplete.keys) : autoComplete.suggest(wordLang(), typedStart);
        // sendToTarget queues the message on handler, which receives the list as the message's
        // obj.
        handler.obtainMessage(1043949, words).sendToTarget();
    }

    void setCandidates(ArrayList list) {
        candidates = list;
        if (candView != null)
            candView.update(AppSettings.getKeyboardView(), list);
    }

    /** Clears the bar to the default keys; show tells whether the bar is shown (pref ac_place "0" hides it). */
    void resetCandidates(boolean show) {
        typedStart = "";
        // A copy of autoComplete.keys is passed, so later changes to the bar's list leave the keys
        // untouched.
        setCandidates(new ArrayList(autoComplete.keys));
        // the window shows or hides with the bar only while the keyboard is asked for
        if (isShowInputRequested())
            setCandidatesViewShown(show && !"0".equals(AppSettings.getPreferences().getString("ac_place", "1")));
    }

    /** A word of the bar tapped: it takes the place of the typed start, followed by a space; a default key is typed as it is. */
    void pickCandidate(String word) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null)
            return;
        // The delete and the commit form one batch, so the editor sees them as a single change.
        ic.beginBatchEdit();
        if (typedStart.length() > 0) {
            // typedStart came from the text before the cursor, so deleting its length removes
            // exactly the partial word, e.g. hel and a tap on hello delete 3 characters and commit
            // hello with a space.
            ic.deleteSurroundingText(typedStart.length(), 0);
            ic.commitText(word + " ", 1);
            // Only completed words are learned; a default key is typed without a trailing space.
            autoComplete.learn(wordLang(), word);
        } else
            ic.commitText(word, 1);
        ic.endBatchEdit();
        typedStart = "";
        // Both resets happen after the edit, so the bar goes back to the default keys.
        setCandidates(new ArrayList(autoComplete.keys));
    }

    // ---- in-keyboard menu and scroll panel: they stand in for the keys and give them back ----
    /** A view that stood in another parent (the keys in their frame) is taken out of it first. */
    @Override
    public void setInputView(View view) {
        // A view can have only one parent, and adding a view that already has one throws
        // IllegalStateException, so it is detached first.
        if (view.getParent() instanceof android.view.ViewGroup)
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        super.setInputView(view);
    }

    /** The keys become the input view again. */
    void updateInputView(boolean restart) {
        // The restart argument does not change what happens here.
        setInputView(AppSettings.getKeyboardView());
    }

    /** The command codes of the menus: -504 the clipboard list, -516 the recent texts, -638 the default keys in the
     *  template editor, -701..-710 the copy, select, layout, skin, language, hidden layout, notation, key code and
     *  symbol menus and the calculator program (the notation and key code menus take the clipboard's number), -711
     *  the calculator's menu, -731 the templates' hotkey folder. */
    boolean openMenu(int code) {
        // A true result ends processKey, so a menu code never types anything. -708 passes the
        // clipboard text trimmed, or an empty string when there is none.
        if (code == -504)
            Macros.showClipboardList(false);
        else if (code == -516)
            Macros.showRecentTexts();
        else if (code == -638)
            AppSettings.runActivityWithExtra(TplEditorAct.class, this, "", -3);
        else if (code == -701)
            Macros.showCopyMenu(this);
        else if (code == -702)
            Macros.showSelectMenu();
        else if (code == -703)
            Macros.showLayoutMenu(this);
        else if (code == -704)
            Macros.showSkinMenu(this);
        else if (code == -705)
            Macros.showLanguageMenu();
        else if (code == -706)
            Macros.showHiddenLayoutMenu();
        else if (code == -707)
            Macros.showNotationMenu();
        else if (code == -708)
            Macros.showKeycodeMenu(this, TextUtils.isEmpty(AppSettings.getClipboardText()) ? "" : AppSettings.getClipboardText().toString().trim());
        else if (code == -709)
            Macros.showSymbolMenu();
        else if (code == -710)
            Macros.showCalcProgram();
        else if (code == -711)
            Macros.showCalcMenu();
        else if (code == -731)
            new InputSender(1, 0, hotkeyPath).showFolder();
        else
            return false;
        return true;
    }

    // ---- key sounds: the sound chosen per key group in SetSoundAct ----
    /** Plays the key group's sound (AppSettings.keySounds) when the view's feedback has the click sound (4). */
    void playKeySound(int code) {
        JbKbdView view = AppSettings.getKeyboardView();
        // Silent without a keyboard view, feedback flag 4 or the audio manager.
        if (view == null || !AppSettings.hasFlag(view.feedbackFlags, 4) || audioManager == null)
            return;
        // groups: symbols, left, right, up, down, space, enter, backspace, delete, shift
        int group = code == 21 ? 1 : code == 22 ? 2 : code == 19 ? 3 : code == 20 ? 4 : code == 32 ? 5 : code == 10 ? 6
                : code == -5 ? 7 : code == 112 ? 8 : code == -1 ? 9 : code > 0 ? 0 : -1;
        // Negative codes other than -5 and -1 map to -1 and play nothing, e.g. 32 picks group 5
        // and plays keySounds[5]; keySounds needs at least ten entries.
        if (group >= 0)
            audioManager.playSoundEffect(AppSettings.keySounds[group], soundVolume);
    }

    // ---- settings screens ----
    /** State shown before the check's answer in the device report's "AC" line (DeviceInfo); 0 until set. */
    public int acState = 0;
    // ---- layout and skin choice, key height and position ----
    /** The input view, made by onCreateInputView. */
    View mainView;

    /** The keyboard view of the input view, also where a menu gave it back as the input view itself. */
    JbKbdView keyboardView;

    /** The keyboard's own view (AppSettings.getKeyboardView() may be a settings screen's preview). */
    JbKbdView inputKeyboardView() {
        return keyboardView;
    }

    /** Draws the keyboard again with the chosen skin, key height and place. */
    void refreshKeyboard() {
        JbKbdView view = inputKeyboardView();
        // The skin is reloaded before applySettings, so height and position apply to the new skin.
        if (view != null)
            view.reloadSkin(true);
        applySettings();
    }

    /** Gives the key height, horizontal position, vertical offset and touch correction from the settings to the keyboard's view. */
    void applySettings() {
        JbKbdView view = inputKeyboardView();
        if (view == null)
            return;
        // Settings are reloaded first, so the preference reads below are current.
        AppSettings.reloadSettings();
        // The orientation picks the _l or _p variant of every preference read here.
        boolean landscape = AppSettings.isLandscape(this);
        // no key height set: the layout's own
        int height = !AppSettings.getPreferences().contains(landscape ? "key_height_l" : "key_height_p") ? 0
                : DisplayUtils.getKeyHeight(this, AppSettings.getPreferences(), landscape
                        ? android.content.res.Configuration.ORIENTATION_LANDSCAPE : android.content.res.Configuration.ORIENTATION_PORTRAIT);
        // Runs at once, not posted, before the correction and the height are applied.
        new ViewPositionUpdater(this, view).run();
        view.setVerticalCorrection(AppSettings.getPreferences().getInt(landscape ? "pref_vertcorr_l" : "pref_vertcorr_p", JbKbdView.DEFAULT_VERT_CORR));
        // setKeyMode runs only when the height changed, e.g. from 0 (the layout's own) to a set
        // height.
        if (height != view.keyHeight) {
            view.keyHeight = height;
            view.setKeyMode(true);
        }
    }

    /** Paints a screen's window with the keyboard's background colour (the skin's KbdBackStart). */
    void applyWindow(android.view.Window window, int color) {
        JbKbdView view = inputKeyboardView();
        // -1 stands for the skin's colour, with opaque black when no skin is loaded.
        window.getDecorView().setBackgroundColor(color != -1 ? color
                : JbKbdView.skinColor(view != null ? view.currentSkin : null, 0, 0xFF000000));
    }

    /** Shows or hides the keyboard. */
    void setInputVisible(boolean visible) {
        if (visible)
            requestShowSelf(0);
        else
            requestHideSelf(0);
    }

    // ---- full-screen input and the after-update dialog ----
    /** Full-screen input in landscape and portrait (prefs landscape_type, portrait_type): 1 the full display;
     *  2 in landscape and 0 in portrait the keyboard alone; 0 in landscape is not chosen yet (Android decides). */
    int landscapeType, portraitType;
    /** 1 while the after-update dialog is open. */
    int uploadState = 0;
    /** The running version's code (the package's, read once). */
    String version;

    @Override
    public boolean onEvaluateFullscreenMode() {
        // Each orientation has its own cached type.
        int type = AppSettings.isLandscape(this) ? landscapeType : portraitType;
        // && binds before ||, so type 1 forces full screen, type 0 defers to the framework, and
        // any other value, such as 2, turns it off.
        return type == 1 || type == 0 && super.onEvaluateFullscreenMode();
    }

    /** The editor's text in full-screen input gets a button to the full-screen editor's settings beside its action button. */
    @Override
    public View onCreateExtractTextView() {
        View view = super.onCreateExtractTextView();
        // The framework's container for extras next to the extract view's action button.
        FrameLayout buttons = (FrameLayout) view.findViewById(android.R.id.inputExtractAccessories);
        Button settings = new Button(this);
        settings.setText(R.string.set_key_fulledit_settings_info);
        settings.setOnClickListener(new FontSettingsClickListener(this));
        buttons.addView(settings);
        // Posted so it runs after the frame is laid out and the button has a size.
        buttons.post(new ButtonLayoutRunnable(this, settings));
        // A second posted step adjusts the width only while editOffButtonWidth is set.
        if (AppSettings.editOffButtonWidth)
            buttons.post(new KeyboardWidthAdjuster(this, buttons));
        return view;
    }

    /** Full-screen input shows the text in the full-screen editor's font and colours (SetFontActivity, "edit_set"). */
    void styleExtractText() {
        // Null outside full-screen input, when no extract view exists; then nothing is styled.
        TextView text = getWindow().findViewById(android.R.id.inputExtractEditText);
        if (text == null)
            return;
        FontSettings font = new FontSettings();
        // The font applies only when edit_set loads; the colours apply either way.
        if (font.loadFromPreference("edit_set"))
            font.applyTo(text);
        SetFontActivity.applyEditColors(text);
    }

    /** After an update the keyboard offers to read its vocabularies again; in landscape it asks once for full-screen input. */
    void askOnStart() {
        // On the first run the version is only stored. A different stored version starts the
        // update dialog, and uploadState stops a second start from posting it again while it is
        // open.
        String saved = App.settings.getString("version_code");
        if (saved == null)
            App.settings.putString("version_code", version);
        else if (!saved.equals(version) && uploadState == 0) {
            uploadState = 1;
            // Posted to handler, so the dialog opens after onStartInputView returns.
            handler.post(new UploadDialogRunnable(this));
        }
        // The full-screen question waits while the update dialog is open, and is asked only in
        // landscape while landscapeType is still 0.
        if (uploadState == 0 && AppSettings.isLandscape(this) && landscapeType == 0) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setMessage(R.string.full_display_input);
            builder.setCallback(new PortraitLandscapeTypeTask());
            builder.show(0, null);
        }
    }
}
