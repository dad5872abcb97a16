package com.landavio.JbakKeyboard;

final class BackgroundPicker extends DialogCallback
{
  final SetKbdActivity activity;

  BackgroundPicker(SetKbdActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final int invoke(Object position, Object longPress)
  {
    // Stores the picked value in AppSettings.backBgColor, then reapplies the theme.
    AppSettings.backBgColor = (Integer)position;
    this.activity.applyTheme();
    return 0;
  }
}
