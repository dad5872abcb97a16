/*
 * Consumes the back key on both press and release, so the dialog's own cancel never runs. The
 * toast appears only on release, so each press shows it once, and only when keyCancelMessage is
 * set.
 */
package com.landavio.Dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

/** Back does not close the dialog: it shows DialogHelper.keyCancelMessage instead. */
final class DialogKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return false;
        if (event.getAction() == KeyEvent.ACTION_UP && DialogHelper.keyCancelMessage != null)
            Toast.makeText(((Dialog) dialog).getContext(), DialogHelper.keyCancelMessage, Toast.LENGTH_SHORT).show();
        return true;
    }
}
