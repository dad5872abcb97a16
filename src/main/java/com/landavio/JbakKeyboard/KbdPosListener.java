/*
 * Stores each new horizontal position from the editor in the preferences, under kbd_pos_p in mode
 * 1 and kbd_pos_l otherwise, and moves the preview keyboard to that X.
 */
package com.landavio.JbakKeyboard;

import android.content.SharedPreferences;

import com.landavio.ctrl.IntEditor;
import com.landavio.ctrl.IntEditorListener;

final class KbdPosListener
  implements IntEditorListener
{
  final SetKbdActivity activity;

  KbdPosListener(SetKbdActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onValueChanged(IntEditor editor)
  {
    this.activity.refreshKeyboardView();
    String str = this.activity.mode == 1 ? "kbd_pos_p" : "kbd_pos_l";
    SharedPreferences prefs = AppSettings.getPreferences();
    int i = editor.getValue();
    // commit writes synchronously, so the value is stored before the preview and caches are
    // updated.
    prefs.edit().putInt(str, i).commit();
    this.activity.keyboardView.setX(editor.getValue());
    this.activity.keyboardView.setKeyMode(true);
    KeyboardDescriptor.clearRecent();
  }
}
