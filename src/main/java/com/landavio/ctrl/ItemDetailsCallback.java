/*
 * Each instance binds one button id to an ItemAdapter. On the positive button it reports that id
 * through the adapter's callback, with TRUE as the second argument, then closes and forgets the
 * adapter's dialog.
 */
package com.landavio.ctrl;

import android.content.DialogInterface;

import com.landavio.JbakKeyboard.DialogCallback;

/**
 * Dialog button handler: only the positive button reports buttonId to the owner callback and then
 * closes the owner's dialog.
 */
final class ItemDetailsCallback extends DialogCallback {

    @Override
    public final int invoke(Object which, Object unused) {

        switch ((Integer) which) {
            case DialogInterface.BUTTON_POSITIVE:

                try {

                    // If the callback throws, the catch skips the dismissal and the dialog stays
                    // open.
                    owner.callback.invoke(
                            Integer.valueOf(buttonId),
                            Boolean.TRUE);

                    if (owner.dialog != null) {
                        owner.dialog.dismiss();
                        // Clearing the field after dismissing means a later positive press, or
                        // other code checking owner.dialog, sees no open dialog.
                        owner.dialog = null;
                    }

                } catch (Throwable ignored) {
                }

                break;

        }

        return 0;
    }

    final ItemAdapter owner;

    private final int buttonId;

    ItemDetailsCallback(ItemAdapter owner, int id) {
        this.owner = owner;
        buttonId = id;
    }

}
