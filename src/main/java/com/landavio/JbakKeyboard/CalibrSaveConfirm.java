package com.landavio.JbakKeyboard;

final class CalibrSaveConfirm extends DialogCallback
{
  final SetKbdActivity activity;
  private final int mode;

  CalibrSaveConfirm(SetKbdActivity paramSetKbdActivity, int paramInt)
  {
    this.activity = paramSetKbdActivity;
    this.mode = paramInt;
  }

  @Override
  public final int invoke(Object paramObject1, Object paramObject2)
  {
    // Result -1 saves with the mode given at construction. Otherwise manual mode restarts the test
    // text at its first character, and automatic mode leaves the screen.
    if (((Integer)paramObject1).intValue() == -1)
    {
      this.activity.saveCalibration(false, this.mode);
    }
    else if (this.activity.manualCalibration)
    {
      SetKbdActivity localSetKbdActivity = this.activity;
      if (localSetKbdActivity.manualCalibration)
      {
        localSetKbdActivity.testSpannable.removeSpan(localSetKbdActivity.foregroundSpan);
        localSetKbdActivity.testSpannable.removeSpan(localSetKbdActivity.backgroundSpan);
        localSetKbdActivity.layoutVariant = 0;
        localSetKbdActivity.calibrTest.setText(localSetKbdActivity.testSpannable);
      }
    }
    else
    {
      this.activity.onBackPressed();
    }
    return 0;
  }
}
