/*
 * Draws a keyboard with key backgrounds, label colours and an optional background picture taken
 * from the chosen skin, and adds a key preview, key repeat and long-press actions to the
 * framework's touch handling. The instance initializer loads the skin and makes the
 * KeyRepeatHandler before the constructor decides whether the view becomes current. onTouchEvent
 * records the key under the finger and posts preview, repeat and long-press messages to
 * KeyRepeatHandler; onLongPress then runs the key's long action at most once per touch. The
 * statics current and instance tell the keyboard's own view apart from a settings screen's
 * preview. reloadSkin and refresh must run again after the skin or font preferences change.
 */
package com.landavio.JbakKeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import com.landavio.image.Callback;

/** The keyboard view: draws the current keyboard and passes its keys to the listener. */
public class JbKbdView extends KeyboardView {
    /** The keyboard view created last. */
    public static JbKbdView current;
    /** Key height set by the user; 0 keeps the layout's. */
    public int keyHeight = 0;
    /** Feedback on a key press: 4 plays the click sound (the sound of the key's group, SetSoundAct). */
    public int feedbackFlags = 4;

    public JbKbdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof android.app.Activity)
            instance = this; // a settings screen's preview leaves the keyboard's view current, if there is one
        // A view whose context is not an Activity (the input method's) always becomes current. An
        // Activity's view becomes current only when no view is current yet, so a preview never
        // displaces the keyboard's own view.
        if (!(context instanceof android.app.Activity) || current == null)
            current = this;
        // The framework's own preview popup stays off; the preview shown comes from
        // KeyPreviewController through showKeyPreview.
        setPreviewEnabled(false);
    }

    public JbKbdKey getKeyByCode(int code) {
        JbKbdKeyboard kbd = (JbKbdKeyboard) getKeyboard();
        // Null while no keyboard is set; otherwise the result of findKeyByCode.
        return kbd == null ? null : kbd.findKeyByCode(code);
    }

    /** Shows the keyboard with its Enter key fitted to the editor's action. */
    public void setKeyboard(JbKbdKeyboard kbd) {
        super.setKeyboard(kbd);
        LanguageEntry lang = kbd == null ? null : kbd.definition.layoutType;
        // letterLayout is recorded only for a layout that is not special, and only while input is
        // active. A path not starting with "/" gets a "$" prefix: "ru.xml" becomes "$ru.xml",
        // while "/sdcard/x.xml" stays as it is.
        if (lang != null && !lang.isSpecial() && ServiceJbKbd.instance != null && InputState.active)
            ServiceJbKbd.instance.letterLayout = (kbd.definition.path.startsWith("/") ? "" : "$") + kbd.definition.path;
        // Without the service or an editor, imeOptions 0 is passed to updateEnterKey below.
        EditorInfo ei = ServiceJbKbd.instance == null ? null : ServiceJbKbd.instance.getCurrentInputEditorInfo();
        if (kbd != null && AppSettings.getKeyboardView() == this) // the keyboard's own view, not a settings screen's preview
            kbd.updateEnterKey(getResources(), ei == null ? 0 : ei.imeOptions);
        // Fonts are reloaded without their own redraw, because the next line redraws every key
        // anyway.
        refresh(false);
        invalidateAllKeys();
    }

    // ---- skins, key preview, key repeat and long press ----
    /** The skin the keys are drawn with: the one that pref kbd_skin_path names. */
    public KeyboardFile currentSkin;
    /** Set to read the skin's file again on the next reloadSkin. */
    public boolean needReload = false;
    /** Shows a preview above a pressed key. */
    public boolean showPreview = true;
    /** Backgrounds of the keys and of the special keys, made from the skin. */
    private Drawable keyDrawable, specialDrawable;
    /**
     * Index in getKeys() of the key under the finger at ACTION_DOWN; -1 when the touch hit no key.
     */
    int currentKeyIndex = -1;
    JbKbdKey currentKey;
    boolean keyAborted = false;
    /** Set while the held key has acted on its long press; letting it go then types nothing. */
    boolean longPressed = false;
    /**
     * Set by the first onLongPress that acts, so later calls in the same touch do nothing.
     */
    private boolean longPressDone = false;
    /** 0 no touch, 1 a key held, 3 the held key repeating. */
    final TouchState touchState = new TouchState();
    KeyboardView.OnKeyboardActionListener keyListener;
    /**
     * Draws nothing until previewController exists and holds a key.
     */
    final PreviewDrawer previewDrawer = new PreviewDrawer();
    KeyPreviewController previewController;
    KeyRepeatHandler repeatHandler;

    static final class TouchState {
        int state = 0;

        void setState(int state) {
            this.state = state;
        }
    }

    {
        // Instance initializers run after KeyboardView's constructor and before the rest of this
        // one, so the skin and the repeat handler exist before the view can become current.
        reloadSkin(false);
        repeatHandler = new KeyRepeatHandler(null, this);
        // The screen size is cached once in App by the first view built; later views leave it as
        // it is.
        if (App.screenWidth == 0) {
            App.screenWidth = getResources().getDisplayMetrics().widthPixels;
            App.screenHeight = getResources().getDisplayMetrics().heightPixels;
        }
    }

    /** Loads the skin that kbd_skin_path names (built-in index, assets: name or .skin file) and the picture kbd_background
     *  names; redraw draws the keys again. */
    public void reloadSkin(boolean redraw) {
        // The flag is one-shot: the recent list of skin files is cleared only on the reload that
        // follows its setting.
        if (needReload) {
            KeyboardFile.clearRecent();
            needReload = false;
        }
        // With kbd_skin_path unset, the skin named "4" is loaded.
        currentSkin = AppSettings.getKeyboardFile(AppSettings.getPreferences(getContext()).getString("kbd_skin_path", "4")).load();
        keyDrawable = keyBackground(currentSkin, false).getDrawable();
        specialDrawable = keyBackground(currentSkin, true).getDrawable();
        // previewColor is static and shared; it falls back to 0xFFE0E0E0 when the skin leaves this
        // option unset.
        ServiceJbKbd.previewColor = skinColor(currentSkin, 34, 0xFFE0E0E0);
        // the preview reads its colour when made: the next key pressed makes it anew
        if (previewController != null)
            previewController.dismissPopup();
        // Dropping the controller makes showKeyPreview build a new one, which picks up the new
        // colour.
        previewController = null;
        String back = AppSettings.getPreferences(getContext()).getString("kbd_background", "");
        // An empty kbd_background means no picture, and getBackgroundDrawable then falls back to
        // the skin's background.
        backgroundDrawable = back.length() == 0 ? null : Drawable.createFromPath(back);
        if (redraw)
            invalidateAllKeys();
    }

    // ---- fonts of the key labels: set in the font screen (SetFontActivity) ----
    /** The keyboard preview of the settings screen open now. */
    public static JbKbdView instance;
    /** Fonts of the one-character labels (pref pMainFont), the long-press texts (pSecondFont), the longer labels (pLabelFont). */
    com.landavio.ctrl.FontSettings mainFont, secondFont, labelFont;

    /** Reads the label fonts again, and draws the keys with them when redraw is set. */
    public void refresh(boolean redraw) {
        // Each call replaces all three fonts with fresh objects loaded from the preferences.
        mainFont = new com.landavio.ctrl.FontSettings();
        mainFont.loadFromPreference("pMainFont");
        secondFont = new com.landavio.ctrl.FontSettings();
        secondFont.loadFromPreference("pSecondFont");
        labelFont = new com.landavio.ctrl.FontSettings();
        labelFont.loadFromPreference("pLabelFont");
        if (redraw)
            invalidateAllKeys();
    }

    /** The skin's colour at option, or def where the skin leaves it unset. */
    public static int skinColor(KeyboardFile skin, int option, int def) {
        int v = skinInt(skin, option, def);
        // Two values count as unset: getOption returning 0x01000000 gives def here, and 12345678
        // gives def in skinInt. Any other value, 0 included, is returned as it is.
        return v == 0x01000000 ? def : v;
    }

    static int skinInt(KeyboardFile skin, int option, int def) {
        // A null skin is handled like an unset option, so every caller works even before a skin is
        // loaded.
        int v = skin == null ? 12345678 : skin.getOption(option);
        return v == 12345678 ? def : v;
    }

    /** The background of a key (or a special key, where the skin gives one), holding the pressed one. */
    static Callback keyBackground(KeyboardFile skin, boolean special) {
        // The special background is used only when the skin sets option 24; otherwise special keys
        // get the ordinary background.
        special = special && skinInt(skin, 24, 12345678) != 12345678;
        Callback cb = JbKbdBuilder.background(skin, special ? 24 : 8, special ? 25 : 9, special ? 26 : 10);
        Callback pressed = JbKbdBuilder.background(skin, special ? 29 : 11, special ? 30 : 12, special ? 39 : 31);
        // Corner radius and border width are the same for both states; only the border colours
        // differ.
        cb.cornerRadius = pressed.cornerRadius = skinInt(skin, 5, 0);
        cb.borderWidth = pressed.borderWidth = skinInt(skin, 37, 0);
        cb.borderColor = skinColor(skin, special ? 7 : 6, 0);
        pressed.borderColor = skinColor(skin, special ? 14 : 13, 0);
        cb = cb.derive(skinInt(skin, 16, 0), skinInt(skin, 17, 0));
        // The pressed background is derived with the normal background's insets, so both states
        // cover the same area.
        cb.setPressed(pressed.derive(cb.insetX, cb.insetY));
        return cb;
    }

    /** Makes a text view look like a key of the skin (special: like a special key); returns it. */
    public android.view.View styleKey(android.widget.TextView v, boolean special) {
        v.setBackground(keyBackground(currentSkin, special).getDrawable());
        // ColorStateList takes the first matching state set, so the pressed entry must come before
        // the empty set, which matches every state.
        v.setTextColor(new android.content.res.ColorStateList(
                new int[][] {{android.R.attr.state_pressed}, {}},
                new int[] {skinColor(currentSkin, 15, 0xFFFFEB3B), skinColor(currentSkin, 3, 0xFFFFFFFF)}));
        v.setGravity(android.view.Gravity.CENTER);
        return v;
    }

    /** Sets the paint for a key's label (hint: its small long-press label) in the current skin's colours. */
    static void paintLabel(android.graphics.Paint paint, JbKbdKey key, boolean hint) {
        // The method is static, so it reads the skin of the current view; with no current view,
        // the built-in defaults apply.
        KeyboardFile skin = current == null ? null : current.currentSkin;
        boolean p = key.pressed;
        // The hint colour comes first, then the colour of a sticky key that is on, then the normal
        // label colour. Each chooses its pressed variant from key.pressed.
        int color = hint ? skinColor(skin, p ? 21 : 18, 0xFFBDBDBD)
                : key.keyState.sticky && key.on ? skinColor(skin, p ? 23 : 20, 0xFF4CAF50)
                : skinColor(skin, p ? 15 : 3, p ? 0xFFFFEB3B : 0xFFFFFFFF);
        paint.setColor(color);
        int radius = skinInt(skin, 4, 0);
        // Only main labels get a shadow, and only when the skin sets a radius above 0. Clearing
        // the shadow otherwise keeps a paint reused after a shadowed label from carrying the
        // shadow over.
        if (radius > 0 && !hint)
            paint.setShadowLayer(radius, 0, 0, skinColor(skin, p ? 22 : 19, 0xFF000000));
        else
            paint.clearShadowLayer();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Keyboard kbd = getKeyboard();
        // Without a skin or a keyboard, the framework draws the keys itself.
        if (currentSkin == null || kbd == null) {
            super.onDraw(canvas);
            return;
        }
        Drawable back = getBackgroundDrawable();
        if (back != null) {
            back.setBounds(0, 0, getWidth(), getHeight());
            back.draw(canvas);
        }
        int left = getPaddingLeft(), top = getPaddingTop();
        for (Keyboard.Key key : kbd.getKeys()) {
            JbKbdKey k = (JbKbdKey) key;
            Drawable d = k.keyState.special ? specialDrawable : keyDrawable;
            // All keys share the two background drawables, so each key's state and bounds are set
            // just before it is drawn.
            d.setState(k.getCurrentDrawableState());
            d.setBounds(left + k.x, top + k.y, left + k.x + k.width, top + k.y + k.height);
            d.draw(canvas);
            if (k.icon != null) {
                // The icon is shrunk to fit the key and centred. A 48x48 icon on a 40x60 key gets
                // w=40 and h=48, offset 0 across and (60-48)/2=6 down.
                int w = Math.min(k.icon.getIntrinsicWidth(), k.width), h = Math.min(k.icon.getIntrinsicHeight(), k.height);
                int x = left + k.x + (k.width - w) / 2, y = top + k.y + (k.height - h) / 2;
                k.icon.setBounds(x, y, x + w, y + h);
                k.icon.draw(canvas);
            }
        }
    }

    @Override
    public void setOnKeyboardActionListener(KeyboardView.OnKeyboardActionListener listener) {
        // The listener is kept as well, because onLongPress types a popup character through it.
        keyListener = listener;
        super.setOnKeyboardActionListener(listener);
    }

    /**
     * Adds to the framework's touch handling: the preview of the pressed key, the repeat of a
     * repeatable key (int_first_repeat, then every int_next_repeat ms) and the long press of the
     * others (int_long_press), timed by KeyRepeatHandler.
     */
    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // With the correction -10 and no padding, a touch at y=5 fails 5>=10 and stays as it is,
        // while y=50 becomes 40. So touches in the top 10 px are never pushed above the keys.
        if (me.getY() - getPaddingTop() >= -verticalCorrection) { // the touch counts as moved by the correction, unless that takes it above the keys
            // A copy is shifted, so the caller's event is left unchanged.
            me = MotionEvent.obtain(me);
            me.offsetLocation(0, verticalCorrection);
        }
        int action = me.getActionMasked();
        boolean up = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        // A new touch or a release drops pending messages 6 and 7, so a repeat or long press timed
        // for the earlier touch cannot fire.
        if (action == MotionEvent.ACTION_DOWN || up) {
            repeatHandler.removeMessages(6);
            repeatHandler.removeMessages(7);
        }
        if (action == MotionEvent.ACTION_DOWN) {
            // The per-touch flags start cleared, so a long press of the last touch never affects
            // this one.
            longPressed = longPressDone = keyAborted = false;
            AppSettings.allowSwipe = true;
            touchState.setState(1);
            // The hit test uses keyboard coordinates, so the padding is subtracted first.
            currentKeyIndex = keyIndexAt((int) me.getX() - getPaddingLeft(), (int) me.getY() - getPaddingTop());
            currentKey = currentKeyIndex < 0 ? null : (JbKbdKey) getKeyboard().getKeys().get(currentKeyIndex);
        }
        MotionEvent event = me;
        // Once the key has repeated or acted on its long press, the release goes to the framework
        // as a cancel, so no extra character is typed.
        if (action == MotionEvent.ACTION_UP && (longPressed || touchState.state == 3)) {
            // the held key has acted already: letting it go types nothing more
            event = MotionEvent.obtain(me);
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        boolean result = super.onTouchEvent(event);
        // Only a touch that starts on a key is timed. A repeatable key starts repeating; any other
        // key gets message 7 after longPressTimeout.
        if (action == MotionEvent.ACTION_DOWN && currentKey != null) {
            if (showPreview)
                repeatHandler.sendMessage(repeatHandler.obtainMessage(5, currentKeyIndex, 0));
            if (currentKey.wasRepeatable)
                repeatHandler.scheduleRepeat(currentKey, true);
            else
                repeatHandler.sendMessageDelayed(repeatHandler.obtainMessage(7, currentKey), KeyRepeatHandler.longPressTimeout);
        }
        if (up)
            touchState.setState(0);
        return result;
    }

    /**
     * Returns the first key whose area holds the point, or -1 when there is none or no keyboard is
     * set.
     */
    private int keyIndexAt(int x, int y) {
        Keyboard kbd = getKeyboard();
        if (kbd != null)
            for (int i = 0; i < kbd.getKeys().size(); i++)
                if (kbd.getKeys().get(i).isInside(x, y))
                    return i;
        return -1;
    }

    /**
     * The long press that KeyRepeatHandler times: the key's long action (text, layout or file), else
     * the first of its popup characters. The framework's own long-press timer calls this too: that
     * call does nothing.
     */
    @Override
    protected boolean onLongPress(Keyboard.Key key) {
        // When the framework's own timer calls this with longPressed unset, it returns false. A
        // repeated call after the action returns true and does nothing more.
        if (!longPressed || longPressDone)
            return longPressed;
        // The flag is set before acting, so a call during the action returns at once.
        longPressDone = true;
        JbKbdKey k = (JbKbdKey) key;
        // The key's own long action is tried first; popup characters are used only when it does
        // not act.
        if (k.performAction(true))
            return true;
        if (!TextUtils.isEmpty(k.popupCharacters) && keyListener != null) {
            if (showPopupPanel(k)) // the popup panel shows the extra characters
                return true;
            // The first code point is used, so a character made of a surrogate pair is typed
            // whole.
            keyListener.onKey(Character.codePointAt(k.popupCharacters, 0), null);
            return true;
        }
        // With nothing to do, longPressed is cleared so that letting go types the key normally.
        longPressed = false;
        return super.onLongPress(key);
    }

    /** Shows the preview of the key at this index of the keyboard's keys. */
    void showKeyPreview(int index) {
        Keyboard kbd = getKeyboard();
        if (kbd == null || index < 0 || index >= kbd.getKeys().size())
            return;
        JbKbdKey key = (JbKbdKey) kbd.getKeys().get(index);
        // The controller is sized from the first key previewed and reused for later keys until
        // reloadSkin drops it.
        if (previewController == null)
            previewController = new KeyPreviewController(getContext(), key.width, key.height);
        previewController.showPreview(this, key, false);
    }

    /** Draws the previewed key's label (or icon) in the middle of the preview. */
    final class PreviewDrawer {
        void draw(Canvas canvas, android.graphics.Paint paint) {
            JbKbdKey key = previewController == null ? null : previewController.previewView.key;
            if (key == null)
                return;
            int w = KeyPreviewController.previewWidth, h = KeyPreviewController.previewHeight;
            String text = key.keyState.mainText;
            if (text == null) {
                if (key.icon != null) {
                    // The icon is inset by a quarter of the preview on each side: a preview 100
                    // wide draws it from 25 to 75.
                    key.icon.setBounds(w / 4, h / 4, w - w / 4, h - h / 4);
                    key.icon.draw(canvas);
                }
                return;
            }
            // Special keys keep their label's case while the keyboard is shifted.
            if (isShifted() && !key.keyState.special)
                text = text.toUpperCase();
            paint.setColor(skinColor(currentSkin, 35, 0xFF000000));
            paint.setTextAlign(android.graphics.Paint.Align.CENTER);
            // A single character is drawn at half the preview's height; longer text at 0.3 of it.
            paint.setTextSize(h * (text.length() > 1 ? 0.3f : 0.5f));
            // ascent is negative, so subtracting half of ascent+descent from the middle puts the
            // glyph box in the vertical centre.
            canvas.drawText(text, w / 2f, h / 2f - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    // ---- popup panel: the long press on a key with extra characters opens it ----
    /** Extra characters show in the mini popup (when it is on); a list of "$[code,label]" actions (after the
     *  3-character prefix the full popup strips) shows in the full popup. False when none is shown. */
    boolean showPopupPanel(Keyboard.Key key) {
        // Without the service this returns false, so onLongPress types the first popup character
        // instead.
        if (ServiceJbKbd.instance == null)
            return false;
        String chars = key.popupCharacters.toString();
        KeyboardPanel panel = new KeyboardPanel(ServiceJbKbd.instance);
        // Any "$[" in the characters selects the full popup; otherwise the mini popup is used.
        return chars.contains("$[") ? panel.showFullPopup(chars, 0, false, false) : panel.showMiniPopup(key);
    }

    // ---- in-keyboard menu and scroll panel: what they take from the keyboard view ----
    /** Set while the menu is being built; the menu clears it. */
    static boolean busy = false;
    /** Set while the keys must not be drawn again; the menu clears it. */
    static boolean suppressRefresh = false;
    /** Text waiting to be shown on the keys, and whether it is to be shown. */
    static String pendingText = "";
    static boolean pendingFlag = false;
    /** A picture behind the keys (null: the skin's colours are drawn); reloadSkin reads it. */
    Drawable backgroundDrawable;

    boolean hasDrawable() {
        return backgroundDrawable != null;
    }

    /** What is drawn behind the keys: the picture, else the skin's background. */
    Drawable getBackgroundDrawable() {
        if (backgroundDrawable != null)
            return backgroundDrawable;
        // Null when there is neither a picture nor a skin background; onDraw then draws no
        // background.
        return currentSkin == null || currentSkin.callback == null ? null : currentSkin.callback.getDrawable();
    }


    /** Lets go of the shift state (a new panel starts unshifted). */
    void resetState(boolean keepShift) {
        // With keepShift set, the shift state is left as it is.
        if (!keepShift)
            setShifted(false);
    }

    /** The font's face and style on the paint, and its size when it has one. */
    static void applyFont(com.landavio.ctrl.FontSettings font, android.graphics.Paint paint) {
        if (font == null)
            return;
        paint.setTypeface(android.graphics.Typeface.create(font.typeface, font.style));
        // A size of 0 or less keeps the paint's current text size.
        if (font.textSize > 0)
            paint.setTextSize(font.textSize);
    }

    // ---- layout and skin choice, key height, calibration ----
    /** The vertical touch correction in px when none was calibrated (prefs pref_vertcorr_p, pref_vertcorr_l). */
    public static final int DEFAULT_VERT_CORR = -10;
    /** The vertical touch correction in px, added to a touch's y (the framework's own is 0 in the layouts). */
    int verticalCorrection = DEFAULT_VERT_CORR;

    @Override
    public void setVerticalCorrection(int verticalOffset) {
        // The correction is stored here instead of being passed to the framework; onTouchEvent
        // applies it.
        verticalCorrection = verticalOffset;
    }

    /** Cleared while the keyboard shown is a preview that has not been drawn yet. */
    boolean ready = true;

    void setReady(boolean ready) {
        this.ready = ready;
        if (ready)
            invalidateAllKeys();
    }

    /** Builds the shown layout again (its key height may have changed); keyMode also redraws it. */
    void setKeyMode(boolean keyMode) {
        JbKbdKeyboard kbd = (JbKbdKeyboard) getKeyboard();
        if (kbd == null)
            return;
        // Clearing the recent descriptors makes createKeyboard build the layout anew, for example
        // with a changed key height.
        KeyboardDescriptor.clearRecent();
        setKeyboard(AppSettings.createKeyboard(kbd.definition));
        if (keyMode)
            requestLayout();
    }

    /** Shows or hides the view's keys on the left of a split keyboard; this keyboard has one part, so all keys. */
    void updateLeftVisibility(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    /** Makes the keyboard view of an input view current again, after a settings screen's preview was. */
    static void releaseView(android.view.View inputView) {
        // When the input view has no R.id.keyboard, current is left unchanged.
        JbKbdView view = (JbKbdView) inputView.findViewById(R.id.keyboard);
        if (view != null)
            current = view;
    }

    /** A settings screen's preview shows the keyboard's chosen letter layout until the screen sets one. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs only when no keyboard is set yet, so a layout set before attaching is kept.
        if (getKeyboard() == null)
            setKeyboard(AppSettings.createKeyboard(JbKbdKeyboard.loadKeyboard(ServiceJbKbd.chosenLayout(getContext(), AppSettings.defaultKeyboardName()))));
    }
}
