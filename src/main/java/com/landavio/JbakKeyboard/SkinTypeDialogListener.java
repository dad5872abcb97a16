/*
 * Stores the chosen skin filter under show_type_skin and recreates the activity; the show-skins
 * click reads this key back.
 */
package com.landavio.JbakKeyboard;

final class SkinTypeDialogListener extends DialogCallback
{
  final SetKbdActivity activity;

  SkinTypeDialogListener(SetKbdActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final int invoke(Object which, Object unused)
  {
    int i = ((Integer)which).intValue();
    AppSettings.getPreferences(SetKbdActivity.instance).edit().putInt("show_type_skin", i).commit();
    SetKbdActivity.instance.recreate();
    return 0;
  }
}
