/*
 * Refreshes the preview keyboard and sets the position editor it was given back to 0 when the
 * default button is clicked.
 */
package com.landavio.JbakKeyboard;

import android.view.View;

import com.landavio.ctrl.IntEditor;

final class DefaultPosListener
  implements View.OnClickListener
{
  final SetKbdActivity activity;
  private final IntEditor editor;

  DefaultPosListener(SetKbdActivity activity, IntEditor editor)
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
