package com.landavio.JbakKeyboard;

import com.landavio.ctrl.IntEditor;
import com.landavio.ctrl.IntEditorListener;

final class UpdownListener
  implements IntEditorListener
{
  final SetKbdActivity activity;

  UpdownListener(SetKbdActivity paramSetKbdActivity)
  {
    this.activity = paramSetKbdActivity;
  }

  @Override
  public final void onValueChanged(IntEditor paramIntEditor)
  {
    this.activity.refreshKeyboardView();
    // A nonzero value shifts the view by the screen offset from the base Y in pendingScale; zero
    // puts it back at that base.
    if (paramIntEditor.getValue() != 0)
    {
      AppSettings.getPreferences().edit().putInt("updown_keyboard_bottom", paramIntEditor.getValue()).commit();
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
