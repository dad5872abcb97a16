package com.landavio.JbakKeyboard;

import android.view.View;

import com.landavio.ctrl.IntEditor;

final class UpdownDefaultListener
  implements View.OnClickListener
{
  final SetKbdActivity activity;
  private final IntEditor editor;

  UpdownDefaultListener(SetKbdActivity paramSetKbdActivity, IntEditor paramIntEditor)
  {
    this.activity = paramSetKbdActivity;
    this.editor = paramIntEditor;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.refreshKeyboardView();
    // Resets the vertical offset editor to 0, the value UpdownListener treats as no shift.
    this.editor.setValue(0);
  }
}
