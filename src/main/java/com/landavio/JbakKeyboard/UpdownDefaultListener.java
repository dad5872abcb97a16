/*
 * Refreshes the preview keyboard and returns the vertical offset editor it was given to 0 when its
 * default button is clicked.
 */
package com.landavio.JbakKeyboard;

import android.view.View;

import com.landavio.ctrl.IntEditor;

final class UpdownDefaultListener
  implements View.OnClickListener
{
  final SetKbdActivity activity;
  private final IntEditor editor;

  UpdownDefaultListener(SetKbdActivity activity, IntEditor editor)
  {
    this.activity = activity;
    this.editor = editor;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.refreshKeyboardView();
    this.editor.setValue(0);
  }
}
