package com.landavio.JbakKeyboard;

import android.content.DialogInterface;

final class DialogSelectListener
  implements DialogInterface.OnDismissListener
{
  final SetKbdActivity activity;

  DialogSelectListener(SetKbdActivity paramSetKbdActivity)
  {
    this.activity = paramSetKbdActivity;
  }

  @Override
  public final void onDismiss(DialogInterface paramDialogInterface)
  {
    if (this.activity.keyboardView != null)
    {
      // Restores the preview's action listener once the select dialog closes.
      this.activity.keyboardView.setOnKeyboardActionListener(this.activity.keyboardActionListener);
    }
    // If updateEmptyView returns true, the scroll panel root is shown instead of the keyboard
    // view.
    if (this.activity.updateEmptyView())
    {
      KeyboardScrollPanel.getRootView().setVisibility(0);
    }
    else if (this.activity.keyboardView != null)
    {
      this.activity.keyboardView.setVisibility(0);
      this.activity.keyboardView.updateLeftVisibility(true);
    }
  }
}
