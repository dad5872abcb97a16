/*
 * Flips the activity between manual and automatic calibration each time the toggle view is
 * clicked.
 */
package com.landavio.JbakKeyboard;

import android.view.View;

final class CalibrToggleListener
  implements View.OnClickListener
{
  final SetKbdActivity activity;

  CalibrToggleListener(SetKbdActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.setManualCalibration(!this.activity.manualCalibration);
  }
}
