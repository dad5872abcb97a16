package com.landavio.JbakKeyboard;

import com.landavio.ctrl.IntEditor;

final class UpdownPostRunnable
  implements Runnable
{
  final SetKbdActivity activity;
  private final IntEditor editor;

  UpdownPostRunnable(SetKbdActivity paramSetKbdActivity, IntEditor paramIntEditor)
  {
    this.activity = paramSetKbdActivity;
    this.editor = paramIntEditor;
  }

  @Override
  public final void run()
  {
    try
    {
      // Keeps the view's current Y as the base UpdownListener shifts from, then loads the saved
      // value; failures are ignored.
      SetKbdActivity.pendingScale = this.activity.keyboardView.getY();
      int i = AppSettings.getPreferences().getInt("updown_keyboard_bottom", 0);
      this.editor.setValue(i);
    }
    catch (Throwable localThrowable)
    {
    }
  }
}
