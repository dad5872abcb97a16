/*
 * Handles a tap on a popup panel button, in one of three ways. A button whose id matches a
 * KeyAction runs that action: a template file, a nested popup of characters, a dismiss code or a
 * key code. A one-character label is typed as that character, and any longer label goes out as
 * text. Popups close first unless the owner panel is toggled.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.TextView;

import java.io.File;

final class PanelKeyClickListener implements View.OnClickListener {
    
    final KeyboardPanel owner;
    /**
     * Both flags are passed on unchanged to a nested popup opened from a template file.
     */
    private final boolean allowRepeat;
    private final boolean keepOpen;
    
    PanelKeyClickListener(KeyboardPanel owner, boolean allowRepeat, boolean keepOpen) {
        this.owner = owner;
        this.allowRepeat = allowRepeat;
        this.keepOpen = keepOpen;
    }

    @Override
    public final void onClick(View v) {
        // The overlay is reset before anything else, whatever the button turns out to do.
        KeyboardPanel.resetOverlay();
        // The label is trimmed, so its length decides between typing one character and sending
        // text.
        String text = ((TextView) v).getText().toString().trim();
        KeyAction keyAction = KeyAction.findById(AppSettings.st_data, v.getId());
        // A toggled panel stays open across taps.
        if (!owner.toggled) {
            owner.dismissPopups();
        }
        if (keyAction != null) {
            if (keyAction.path != null) {
                File actionFile;
                // A leading slash marks an absolute path; any other path is resolved against the
                // templates folder.
                if (keyAction.path.startsWith("/")) {
                    actionFile = new File(keyAction.path);
                } else {
                    String resolvedPath = AppSettings.resolvePath(keyAction.path, InputSender.templatesFolder);
                    actionFile = new File(resolvedPath);
                }
                // A missing file or a directory falls back to loading the action's template.
                if (!actionFile.exists() || !actionFile.isFile()) {
                    KeyAction.loadTemplate(KeyboardPanel.context, keyAction);
                } else {
                    String fileText = AppSettings.readFile(actionFile);
                    if (fileText.startsWith("$popupCharacters")) {
                        // The current dialog closes before a new full panel shows the characters
                        // after the marker.
                        if (KeyboardPanel.dialog != null) {
                            KeyboardPanel.dialog.dismiss();
                        }
                        // skips the marker and the separator character after it
                        String popupChars = fileText.substring(17);
                        KeyboardPanel panel = new KeyboardPanel(KeyboardPanel.context);
                        panel.showFullPopup(popupChars, 0, allowRepeat, keepOpen);
                    } else {
                        KeyAction.loadTemplate(KeyboardPanel.context, keyAction);
                    }
                }
            } else if (AppSettings.isDismissCode(keyAction.keyCode)) {
                // A dismiss code only closes the popups and returns, so it never reaches sendKey.
                KeyboardPanel.instance.dismissPopups();
                return;
            }
            // An action with a path still sends its key code once the file or template is handled.
            if (ServiceJbKbd.instance != null) {
                ServiceJbKbd.instance.sendKey(keyAction.keyCode);
            }
        } else if (text.length() == 1) {
            if (ServiceJbKbd.instance != null) {
                // The flag is set only around sendChar, so code that reads it sees just this
                // character as programmatic input.
                InputSender.programmaticInput = true;
                ServiceJbKbd.instance.sendChar(text.charAt(0));
                InputSender.programmaticInput = false;
            }
        } else {
            // Labels longer than one character go through an InputSender rather than key codes.
            InputSender sender = new InputSender(1, 0, null);
            sender.sendText(text);
        }
    }
}
