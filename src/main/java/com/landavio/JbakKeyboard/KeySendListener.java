/*
 * Types the tapped popup key's label into the editor, then closes the panel's popups.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.TextView;

final class KeySendListener implements View.OnClickListener {
    
    final KeyboardPanel owner;
    
    KeySendListener(KeyboardPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (ServiceJbKbd.instance != null) {
            String label = ((TextView) v).getText().toString();
            // A one-character label goes out as a single char; longer labels, and an empty one, go
            // through InputSender.sendText.
            if (label.length() == 1) {
                ServiceJbKbd.instance.sendChar(label.charAt(0));
            } else {
                InputSender sender = new InputSender(1, 0, null);
                sender.sendText(label);
            }
            if (label.length() > 0) label.codePointAt(0);
            ServiceJbKbd.instance.finishInput();
        }
        // Popups close even when no keyboard service instance exists.
        owner.dismissPopups();
    }
}
