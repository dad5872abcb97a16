/*
 * Keyboard key that adds label state, modifier flags and custom actions to the platform key. When
 * a key is built from layout XML, init derives a code from the label where none is given and
 * infers the special type from the long-press text. It then applies text-label replacements and
 * renders the label into the icon through KeyLabelState. performAction tries the configured
 * actions in a fixed order: template, text sending, layout switch, then text file or action
 * dialog, with separate bits in modifiers for tap and long press. Pressed state is mirrored into
 * keyState so the drawn icon can follow it.
 */
package com.landavio.JbakKeyboard;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.text.TextUtils;
import android.view.SoundEffectConstants;

import com.landavio.Dialog.ActionDialog;
import com.landavio.tools.TextEditorAct;

import java.io.File;

public final class JbKbdKey extends Keyboard.Key {

    /**
     * Renders the key's label and icon. It is rebuilt each time the label or icon is replaced, so
     * the drawn icon stays in step.
     */
    KeyLabelState keyState;

    String primaryText, secondaryText;
    String[] stringValues = null;
    int iconResId = 0;
    int[] extraCodes = null;
    int repeatCount = 0;
    String hintText = "";
    int specialType = 0;
    /**
     * 1 forces the key to count as special, 0 forces it not to, and -1 leaves the choice to the
     * key's code in isValidForMode.
     */
    int shiftMode = -1;
    /**
     * Bit flags read by performAction and launchKeyboard: 256/512 template on tap/long press, 8/32
     * send text, 4/16 switch layout, 64/128 open a text file or the action dialog.
     */
    public int modifiers = 0;
    boolean holdFlag = false;
    boolean sticky = false;
    boolean wasRepeatable = false;
    boolean highlighted = false;
    public String tooltip = "";
    String helpText = "";
    boolean enabled = true;
    /**
     * -1 means no alternate code, and findKeyByAltCode skips such keys.
     */
    int altCode = -1;
    boolean locked = false;

    /**
     * This constructor does not run init, so keyState stays null. onPressed and onReleased check
     * for that case.
     */
    public JbKbdKey(Keyboard.Row parent) {
        super(parent);
    }

    public JbKbdKey(Resources res, Keyboard.Row parent, int x, int y, XmlResourceParser parser) {
        super(res, parent, x, y, parser);
        init();
    }

    /**
     * Initializes the KeyLabelState helper.
     */
    final void init () {
        // The platform repeat flag is kept in wasRepeatable and then turned off on the key itself.
        wasRepeatable = repeatable;
        repeatable = false;
        keyState = new KeyLabelState (this);
        keyState.sticky = sticky;
        keyState.hold = holdFlag;

        // A code is derived only when the key has no codes, or its first code is 0, and a main
        // label exists. A one-character label with no primary text gives that character's code, so
        // "q" gives 113. Other labels fall through to a generated code.
        if ((codes == null || (codes.length > 0 && codes[0] == 0))
                && keyState.mainText != null) {
            if ((keyState.mainText.startsWith("")
                || keyState.mainText.length() != 1
                || primaryText != null || codes == null || codes.length <= 0)) {
                if (keyState.mainText.startsWith("") && keyState.mainText.length() == 2
                        && primaryText == null) {
                    codes = new int[] {keyState.mainText.charAt(1)};
                } else if (keyState.mainText.length() == 1 && primaryText == null) {
                    codes = new int[] {keyState.mainText.charAt(0)};
                } else {
                        // Post-decrement: the key takes the counter's current value and the
                        // counter moves down by one, so each generated key gets a distinct code.
                        codes = new int[] {AppSettings.nextCustomCode--};
                }
            }
        }


            // Автоматически определим тип кнопки
        	if(specialType == 0 && getSecondaryText () != null) {
        	// This runs before the key filter below, which reads specialType.
        	specialType = AppSettings.specialTypeOf (getSecondaryText ());
        	}
        // special selects the key's drawing style; isValidForMode holds the rule.
        keyState.special = isValidForMode ();
        applyKeyFilter (this);
        icon = keyState.createIcon ();
        // The platform label is cleared because the text is now drawn inside the icon. The preview
        // shares the same drawable.
        label = null;
        iconPreview = icon;
    }

    /**
     * When AppSettings.textLabels is on, swaps icons for text labels on delete, space and keys
     * with codes -501, -3 and -1. It returns false only when text labels are on and the key has no
     * codes, and true otherwise. If any label changed, keyState and the icon are rebuilt.
     */
    private boolean applyKeyFilter (JbKbdKey k) {
        boolean isOk = true;
        boolean changed = false;
        // Key filters
        if (AppSettings.textLabels) {
            if (k.codes == null || k.codes.length <= 0) {
                isOk = false;
            } else {

            switch (k.codes [0]) {
                case -501:
                case -5:
                case -3:
                case -1:
                case ' ':
                	
                	// The label provider is refreshed for each of these five codes before the
                	// replacement below runs.
                	com.landavio.common.LabelProvider.get().refresh();
                    break;
            }

            // Codes -501, -3 and -1 are converted only when the key has neither a special type nor
            // a label of its own. Delete and space are converted only while they still use the
            // stock drawable, so a layout's own icon is kept.
            switch (k.codes [0]) {
                case -501:
                    if ((k.specialType == 0)
                            & (k.label == null)) {
                        k.label = AppSettings.keyLabel ("");
                        k.icon = k.iconPreview = null;
                        changed = true;
                    }
                    break;
                case -5:
                    if (k.iconResId == R.drawable.sym_keyboard_delete) {
                        k.label = AppSettings.keyLabel ("");
                        k.icon = k.iconPreview = null;
                        changed = true;
                    }
                    break;
                case -3:
                    if ((k.specialType == 0)
                            & (k.label == null)) {
                        k.label = AppSettings.keyLabel ("");
                        k.icon = k.iconPreview = null;
                        changed = true;
                    }
                    break;
                case -1:
                    if ((k.specialType == 0)
                            & (k.label == null)) {
                        k.label = AppSettings.keyLabel ("");
                        k.icon = k.iconPreview = null;
                        changed = true;
                    }
                    break;
                case ' ':
                    if (k.iconResId == R.drawable.sym_keyboard_space) {
                        k.label = AppSettings.keyLabel ("");
                        k.icon = k.iconPreview = null;
                        changed = true;
                    }
                    break;
                default:
                    if (k.specialType == -501) {
                        k.label = k.label.toString ().replaceAll ("",
                            AppSettings.keyLabel (""));
                        k.icon = k.iconPreview = null;
                        changed = true;
                    }
                    break;
            }
            // The rebuild follows the same order as init (new state, special flag, then icon), so
            // the icon shows the new label.
            if (changed) {
                k.keyState = new KeyLabelState(k);
                k.keyState.special = k.isValidForMode();
                k.icon = k.keyState.createIcon ();
                k.iconPreview = k.icon;
            }
            }
        }
        // END: Key filters
        return isOk;
    }

    @Override
    public final void onPressed() {
        // The press is recorded in keyState before the platform updates its own flag.
        if (keyState != null) {
            keyState.pressed = true;
        }
        super.onPressed();
    }

    @Override
    public final void onReleased(boolean m) {
        if (keyState != null) {
            keyState.pressed = false;
        }
        super.onReleased(m);
    }

    public final String getPrimaryText () {
        // Explicit primary text wins. Otherwise the label's main text is returned, which requires
        // keyState to exist.
        return (primaryText != null ? primaryText.toString () : keyState.mainText);
    }

    public final String getSecondaryText () {
        return (secondaryText != null ? secondaryText.toString () : keyState.longText);
    }

    /**
     * Gives keyState.special: shiftMode 1 gives true and 0 gives false. Otherwise any negative
     * code or Enter ('\n', 10) is special, while an ordinary character such as 'a' (97) is not.
     * codes must hold at least one element here.
     */
    private boolean isValidForMode () {
        if (shiftMode == 1) return true;
        if (shiftMode == 0) return false;
        if (codes == null) return false;
        int code = codes [0];
        return !(code >= 0 & code != '\n');
    }

    /**
     * Performs the specified action on this key element.
     * @param isLong if true, performs the long action. Otherwise performs the normal action.
     */
    public final boolean performAction (boolean isLong) {
        // Bit 512 on long press or 256 on tap marks a template key. Its path comes from the
        // secondary or primary text, and no other action runs.
        if (AppSettings.hasFlag (modifiers, isLong ? 512 : 256)) {
            // a template key: its file is typed, its folder listed, its {text} typed
            KeyAction action = new KeyAction ();
            action.path = isLong ? secondaryText : primaryText;
            KeyAction.loadTemplate (null, action);
            return true;
        }
        int mask;
        // Bit 32 on long press or 8 on tap means the text is sent directly.
        mask = isLong ? 32 : 8;
	boolean sent = false;
        if (AppSettings.hasFlag (modifiers, mask)) {
            // While the sender is busy, no text is sent and the method moves on to the layout and
            // file actions.
            if (!InputSender.busy) {
                String text = isLong ? secondaryText : primaryText;
                // With no running sender, a one-off sender is created. It is flushed at once
                // unless it is still busy after sendText.
                if (InputSender.instance == null) {
                    new InputSender (1, 0, null).sendText (text);
                    if (!InputSender.busy) {
                        InputSender.flush ();
                    }
                } else {
                    InputSender.instance.sendText (text);
                }
                sent = true;
            }
        }

        // Layout switching is tried only if no text was sent. If the switch succeeds, true is
        // returned without reaching the file branch.
        if (!sent && !launchKeyboard (isLong)) {
            if (AppSettings.hasFlag (modifiers,
                    isLong ? 128 : 64)) {
                // A file is opened only while the text editor is not running. When the editor is
                // running, any open action dialog is closed and a new one is shown instead.
                if (TextEditorAct.inst == null) {
                    String path = isLong ? secondaryText : primaryText;
                    // Relative to the app folder: primary text "notes.txt" is looked up as
                    // keyboards/notes.txt under getAppDir.
                    String fullPath = AppSettings.getAppDir () + "/keyboards/" + path;
                    File file = new File (fullPath);
                    // A missing file shows a not-found toast and still returns true. False comes
                    // back only when the keyboard service is not running.
                    if (!(file.exists () & file.isFile ())) {
                        String n = isLong ? secondaryText : primaryText;
                        if (ServiceJbKbd.instance != null) {
                            AppSettings.showToast (ServiceJbKbd.instance.getString (R.string.not_found) + ":\n" + n);
                        } else {
                            return false;
                        }
                    } else {
                        if (ServiceJbKbd.instance != null) {
                            AppSettings.showTextWindow (ServiceJbKbd.instance, R.string.ann,
                                fullPath, 852);
                        }
                        return true;
                    }
                } else {
                    if (ActionDialog.instance != null) {
                        ActionDialog.instance.close ();
                    }
                    ActionDialog.show (ServiceJbKbd.instance, null);
                }
            } else {
                // No action bit applied, so the key reports that nothing was done.
                return false;
            }
        }
        return true;
    }

    /**
     * Changes the keyboard layout.
     * @param isLong if true, uses the keyboard path of the long action.
     */
    private boolean launchKeyboard (boolean isLong) {
        // Bit 16 on long press or 4 on tap is required. Without it, or with empty text, the layout
        // is left alone and false is returned.
        int mask = isLong? 16 : 4;
        String keyboard_path = null;
        if (!AppSettings.hasFlag (modifiers, mask))
            return false;

        keyboard_path = isLong? secondaryText: primaryText;

        if (TextUtils.isEmpty (keyboard_path)) return false;

        try {
            // Feedback bit 4 of the keyboard view plays a click before the switch.
            if (AppSettings.hasFlag (AppSettings.getKeyboardView ().feedbackFlags , 4)) {
                ServiceJbKbd.instance.audioManager.playSoundEffect (SoundEffectConstants.CLICK,
                        ServiceJbKbd.instance.soundVolume);
            }
            KeyboardDescriptor def = JbKbdKeyboard.loadKeyboard(keyboard_path);

            // Paths starting with calc_ prepare the calculator in the candidate view before the
            // layout is shown.
            if (def.path.startsWith ("calc_")) CandView.prepareCalc ();

            AppSettings.getKeyboardView ().setKeyboard (AppSettings.createKeyboard (def));
        } catch (Throwable thr) {
            thr.printStackTrace ();
            return false;
        }
        return true;
    }

    /**
     * A key counts as special if it has a special type or long-press text, has code 10 or -1,
     * carries modifier bit 16 or 32, or has popup characters. codes must be non-empty.
     */
    final boolean isSpecialKey() {
        return specialType != 0 || getSecondaryText() != null ||
                codes[0] == '\n' || codes[0] == -1 || AppSettings.hasFlag(modifiers, 16) ||
                AppSettings.hasFlag(modifiers, 32) ||
                popupCharacters != null;
    }

}
