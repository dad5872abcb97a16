package com.landavio.JbakKeyboard;

import android.content.SharedPreferences;

import com.landavio.ctrl.IntEditor;
import com.landavio.ctrl.IntEditorListener;

final class KbdPosListener
  implements IntEditorListener
{
  final SetKbdActivity activity;

  KbdPosListener(SetKbdActivity paramSetKbdActivity)
  {
    this.activity = paramSetKbdActivity;
  }

  @Override
  public final void onValueChanged(IntEditor paramIntEditor)
  {
    this.activity.refreshKeyboardView();
    String str = this.activity.mode == 1 ? "kbd_pos_p" : "kbd_pos_l";
    SharedPreferences localSharedPreferences = AppSettings.getPreferences();
    int i = paramIntEditor.getValue();
    // Each mode has its own key, kbd_pos_p for mode 1 and kbd_pos_l otherwise; commit() writes it
    // before the preview moves.
    localSharedPreferences.edit().putInt(str, i).commit();
    this.activity.keyboardView.setX(paramIntEditor.getValue());
    this.activity.keyboardView.setKeyMode(true);
    KeyboardDescriptor.clearRecent();
  }
}
