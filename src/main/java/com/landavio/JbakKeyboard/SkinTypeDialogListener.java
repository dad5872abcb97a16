package com.landavio.JbakKeyboard;

final class SkinTypeDialogListener extends DialogCallback
{
  final SetKbdActivity activity;

  SkinTypeDialogListener(SetKbdActivity paramSetKbdActivity)
  {
    this.activity = paramSetKbdActivity;
  }

  @Override
  public final int invoke(Object paramObject1, Object paramObject2)
  {
    int i = ((Integer)paramObject1).intValue();
    AppSettings.getPreferences(SetKbdActivity.instance).edit().putInt("show_type_skin", i).commit();
    // Recreates the activity so the filter just stored under show_type_skin takes effect.
    SetKbdActivity.instance.recreate();
    return 0;
  }
}
