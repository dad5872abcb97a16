/*
 * Saves the screen type chosen in the dialog, marks the first qsFlags entry, stores the selection
 * and confirms with a toast.
 */
package com.landavio.JbakKeyboard;

final class SaveCallback extends DialogCallback
{
  final SetKbdActivity activity;

  SaveCallback(SetKbdActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final int invoke(Object which, Object unused)
  {
    AppSettings.qsFlags[0] = 1;
    int i = ((Integer)which).intValue();
    this.activity.setScreenType(i);
    this.activity.saveSelection();
    AppSettings.showToast(R.string.saved);
    return 0;
  }
}
