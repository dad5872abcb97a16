/*
 * Applies each new value of the calibration size editor straight to the preview keyboard as its
 * vertical correction, so the effect shows while editing.
 */
package com.landavio.JbakKeyboard;

import com.landavio.ctrl.IntEditor;
import com.landavio.ctrl.IntEditorListener;

final class CalibrSizeListener
  implements IntEditorListener
{
  final SetKbdActivity activity;

  CalibrSizeListener(SetKbdActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onValueChanged(IntEditor editor)
  {
    this.activity.keyboardView.setVerticalCorrection(editor.getValue());
  }
}
