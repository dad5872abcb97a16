package com.landavio.JbakKeyboard;

import android.view.View;

import com.landavio.ctrl.IntEditor;

final class DefaultSizeListener
  implements View.OnClickListener
{
  final SetKbdActivity activity;
  private final IntEditor editor;

  DefaultSizeListener(SetKbdActivity paramSetKbdActivity, IntEditor paramIntEditor)
  {
    this.activity = paramSetKbdActivity;
    this.editor = paramIntEditor;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.refreshKeyboardView();
    // Mode 1 passes 1 to getDensity and true to computeSize; every other mode passes 2 and false.
    float f = DisplayUtils.getDensity(this.activity.mode == 1 ? 1 : 2);
    boolean bool = this.activity.mode == 1;
    this.editor.setValue(DisplayUtils.fractionToSize(SetKbdActivity.instance, bool, f, true));
  }
}
