/*
 * On dismissal, informs AppSettings and clears ViewStyler.dialog so ActionClickListener does not
 * dismiss it again.
 */
package com.landavio.ctrl;

import android.content.DialogInterface;

import com.landavio.JbakKeyboard.AppSettings;

final class DialogDismissListener implements DialogInterface.OnDismissListener
{
  public final void onDismiss(DialogInterface dialog)
  {
    AppSettings.onDialogClosed();
    ViewStyler.dialog = null;
  }
}
