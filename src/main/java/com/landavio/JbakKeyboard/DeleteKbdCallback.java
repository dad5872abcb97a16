/*
 * Deletes the selected keyboard's file after a positive answer to the delete prompt. It then reads
 * the keyboard list again and shows another entry.
 */
package com.landavio.JbakKeyboard;

import android.content.DialogInterface;
import java.io.File;
import java.util.ArrayList;

final class DeleteKbdCallback extends DialogCallback
{
  final ButtonClickHandler parent;

  DeleteKbdCallback(ButtonClickHandler parent)
  {
    this.parent = parent;
  }

  @Override
  public final int invoke(Object which, Object unused)
  {
    int i = ((Integer)which).intValue();
    if (i == DialogInterface.BUTTON_POSITIVE)
    {
      ArrayList<KeyboardDescriptor> keyboards = AppSettings.listKeyboards(this.parent.activity.keyboardName);
      if ((keyboards.get(SetKbdActivity.keyboardIndex).path != null)
          && (keyboards.get(SetKbdActivity.keyboardIndex).path.length() > 0))
      {
        String str = keyboards.get(SetKbdActivity.keyboardIndex).path;
        File file = new File(str);
        file.delete();
        // Cached keyboard data is cleared and the change applied before the list is read again.
        KeyboardDescriptor.clearRecent();
        InputState.applyChange(false);
        ArrayList<KeyboardDescriptor> remaining = AppSettings.listKeyboards(this.parent.activity.keyboardName);
        // If the deleted entry was the last one, the index wraps to 0: with 3 keyboards left and
        // index 3, it becomes 0.
        if (SetKbdActivity.keyboardIndex > remaining.size() - 1)
          SetKbdActivity.keyboardIndex = 0;
        this.parent.activity.stepKeyboard(2);
      }
    }
    return 0;
  }
}
