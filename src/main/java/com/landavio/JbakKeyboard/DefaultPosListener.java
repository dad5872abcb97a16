package com.landavio.JbakKeyboard;

import android.view.View;

import com.landavio.ctrl.IntEditor;

/**
 * Click handler that resets the position editor to its default of 0.
 */
final class DefaultPosListener
  implements View.OnClickListener
{
  final SetKbdActivity activity;
  private final IntEditor editor;

  DefaultPosListener(SetKbdActivity paramSetKbdActivity, IntEditor paramIntEditor)
  {
    this.activity = paramSetKbdActivity;
    this.editor = paramIntEditor;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.refreshKeyboardView();
    this.editor.setValue(0);
  }
}
