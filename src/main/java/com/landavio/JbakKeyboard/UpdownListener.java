/*
 * Stores the vertical offset editor's value under updown_keyboard_bottom and moves the preview
 * keyboard to match.
 */
package com.landavio.JbakKeyboard;

import com.landavio.ctrl.IntEditor;
import com.landavio.ctrl.IntEditorListener;

final class UpdownListener
  implements IntEditorListener
{
  final SetKbdActivity activity;

  UpdownListener(SetKbdActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onValueChanged(IntEditor editor)
  {
    this.activity.refreshKeyboardView();
    // pendingScale holds the keyboard's Y captured by UpdownPostRunnable. A non-zero value places
    // the keyboard at AppSettings.getScreenOffset() plus that Y, while 0 puts it back at the
    // captured Y.
    if (editor.getValue() != 0)
    {
      AppSettings.getPreferences().edit().putInt("updown_keyboard_bottom", editor.getValue()).commit();
      float f = AppSettings.getScreenOffset() + SetKbdActivity.pendingScale;
      this.activity.keyboardView.setY(f);
    }
    else
    {
      AppSettings.getPreferences().edit().putInt("updown_keyboard_bottom", 0).commit();
      this.activity.keyboardView.setY(SetKbdActivity.pendingScale);
    }
    this.activity.keyboardView.setKeyMode(true);
    KeyboardDescriptor.clearRecent();
  }
}
