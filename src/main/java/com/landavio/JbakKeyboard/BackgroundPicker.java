package com.landavio.JbakKeyboard;

final class BackgroundPicker extends DialogCallback
{
  final SetKbdActivity activity;

  BackgroundPicker(SetKbdActivity paramSetKbdActivity)
  {
    this.activity = paramSetKbdActivity;
  }

  @Override
  public final int invoke(Object paramObject1, Object paramObject2)
  {
    // Stores the picked value in AppSettings.backBgColor, then reapplies the theme.
    AppSettings.backBgColor = (Integer)paramObject1;
    this.activity.applyTheme();
    return 0;
  }
}
