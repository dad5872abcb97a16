/*
 * Captures the preview keyboard's current Y into SetKbdActivity.pendingScale and loads the saved
 * updown_keyboard_bottom value, 0 by default, into the editor.
 */
package com.landavio.JbakKeyboard;

import com.landavio.ctrl.IntEditor;

final class UpdownPostRunnable
  implements Runnable
{
  final SetKbdActivity activity;
  private final IntEditor editor;

  UpdownPostRunnable(SetKbdActivity activity, IntEditor editor)
  {
    this.activity = activity;
    this.editor = editor;
  }

  @Override
  public final void run()
  {
    // Any error here is swallowed, and the editor keeps its previous value.
    try
    {
      SetKbdActivity.pendingScale = this.activity.keyboardView.getY();
      int i = AppSettings.getPreferences().getInt("updown_keyboard_bottom", 0);
      this.editor.setValue(i);
    }
    catch (Throwable e)
    {
    }
  }
}
