/*
 * Puts the size editor back to a default computed from the display when the default button is
 * clicked.
 */
package com.landavio.JbakKeyboard;

import android.view.View;

import com.landavio.ctrl.IntEditor;

final class DefaultSizeListener
  implements View.OnClickListener
{
  final SetKbdActivity activity;
  private final IntEditor editor;

  DefaultSizeListener(SetKbdActivity activity, IntEditor editor)
  {
    this.activity = activity;
    this.editor = editor;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.refreshKeyboardView();
    // Mode 1 picks the first density variant and a true flag for fractionToSize; every other mode
    // uses the second variant and false.
    float f = DisplayUtils.getDensity(this.activity.mode == 1 ? 1 : 2);
    boolean bool = this.activity.mode == 1;
    this.editor.setValue(DisplayUtils.fractionToSize(SetKbdActivity.instance, bool, f, true));
  }
}
