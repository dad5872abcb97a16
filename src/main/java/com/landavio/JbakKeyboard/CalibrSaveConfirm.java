/*
 * Acts on the answer to the calibration save prompt. The positive button saves with the mode given
 * at construction. Any other button restarts the manual test text, or leaves the screen outside
 * manual calibration.
 */
package com.landavio.JbakKeyboard;

import android.content.DialogInterface;

final class CalibrSaveConfirm extends DialogCallback
{
  final SetKbdActivity activity;
  private final int mode;

  CalibrSaveConfirm(SetKbdActivity activity, int mode)
  {
    this.activity = activity;
    this.mode = mode;
  }

  @Override
  public final int invoke(Object which, Object unused)
  {
    if (((Integer)which).intValue() == DialogInterface.BUTTON_POSITIVE)
    {
      this.activity.saveCalibration(false, this.mode);
    }
    else if (this.activity.manualCalibration)
    {
      if (activity.manualCalibration)
      {
        // Clears both progress spans and moves back to the first test character.
        activity.testSpannable.removeSpan(activity.foregroundSpan);
        activity.testSpannable.removeSpan(activity.backgroundSpan);
        activity.layoutVariant = 0;
        activity.calibrTest.setText(activity.testSpannable);
      }
    }
    else
    {
      this.activity.onBackPressed();
    }
    return 0;
  }
}
