package com.landavio.JbakKeyboard;

final class SaveCallback extends DialogCallback
{
  final SetKbdActivity activity;

  SaveCallback(SetKbdActivity paramSetKbdActivity)
  {
    this.activity = paramSetKbdActivity;
  }

  @Override
  public final int invoke(Object paramObject1, Object paramObject2)
  {
    // Sets the first saved flag, then applies the chosen screen type and stores the selection.
    AppSettings.qsFlags[0] = 1;
    int i = ((Integer)paramObject1).intValue();
    this.activity.setScreenType(i);
    this.activity.saveSelection();
    AppSettings.showToast(R.string.saved);
    return 0;
  }
}
