/*
 * Passes two special key codes from the preview keyboard to the running input service and ignores
 * all others. Nothing happens when no service instance exists.
 */
package com.landavio.JbakKeyboard;

import android.inputmethodservice.KeyboardView;

final class KeyboardActionHandler
  implements KeyboardView.OnKeyboardActionListener
{
  final SetKbdActivity activity;

  KeyboardActionHandler(SetKbdActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onKey(int primaryCode, int[] keyCodes)
  {
    if (ServiceJbKbd.instance != null)
    {
      // Code -1 is sent on to the service as -5.
      if (primaryCode == -1)
        ServiceJbKbd.instance.processKey(-5);
      // In every mode but 3, code -20 ends input in the service and reloads the skin with a null
      // argument.
      if ((primaryCode == -20) && (this.activity.mode != 3))
      {
        ServiceJbKbd.instance.finishInput();
        this.activity.loadSkin(null);
      }
    }
  }

  @Override
  public final void onPress(int primaryCode)
  {
  }

  @Override
  public final void onRelease(int primaryCode)
  {
  }

  @Override
  public final void onText(CharSequence text)
  {
  }

  @Override
  public final void swipeDown()
  {
  }

  @Override
  public final void swipeLeft()
  {
  }

  @Override
  public final void swipeRight()
  {
  }

  @Override
  public final void swipeUp()
  {
  }
}
