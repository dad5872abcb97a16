/*
 * Saves calibration on a click: automatic mode uses the size editor's value, and manual mode uses
 * the averaged offset held in selectedTab.
 */
package com.landavio.JbakKeyboard;

import android.view.View;

final class CalibrSaveListener
  implements View.OnClickListener
{
  final SetKbdActivity activity;

  CalibrSaveListener(SetKbdActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    if (!this.activity.manualCalibration)
    {
      this.activity.saveCalibration(true, this.activity.calibrSizeEditor.getValue());
    }
    else
    {
      this.activity.saveCalibration(true, this.activity.selectedTab);
    }
  }
}
