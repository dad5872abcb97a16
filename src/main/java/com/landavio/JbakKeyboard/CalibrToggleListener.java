package com.landavio.JbakKeyboard;

import android.view.View;

final class CalibrToggleListener
  implements View.OnClickListener
{
  final SetKbdActivity activity;

  CalibrToggleListener(SetKbdActivity paramSetKbdActivity)
  {
    this.activity = paramSetKbdActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Switches between automatic and manual calibration.
    this.activity.setManualCalibration(!this.activity.manualCalibration);
  }
}
