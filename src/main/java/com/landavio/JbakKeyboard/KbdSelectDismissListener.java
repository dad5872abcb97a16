/*
 * When the keyboard-select dialog of SetKbdActivity closes, puts the activity's preview back in
 * working order: the preview view gets the activity's action listener again, then updateEmptyView
 * decides whether the scroll panel's root view or the preview itself, with its left part, is made
 * visible.
 */
package com.landavio.JbakKeyboard;

import android.content.DialogInterface;
import android.view.View;

final class KbdSelectDismissListener
  implements DialogInterface.OnDismissListener
{
  /**
   * The activity whose preview view and listener are restored; set once by the constructor and
   * read on every dismiss.
   */
  final SetKbdActivity activity;

  KbdSelectDismissListener(SetKbdActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDismiss(DialogInterface dialog)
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
      KeyboardScrollPanel.getRootView().setVisibility(View.VISIBLE);
    }
    else if (this.activity.keyboardView != null)
    {
      this.activity.keyboardView.setVisibility(View.VISIBLE);
      this.activity.keyboardView.updateLeftVisibility(true);
    }
  }
}
