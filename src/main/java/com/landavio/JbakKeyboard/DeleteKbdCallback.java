package com.landavio.JbakKeyboard;

import java.io.File;
import java.util.ArrayList;

final class DeleteKbdCallback extends DialogCallback
{
  final ButtonClickHandler parent;

  DeleteKbdCallback(ButtonClickHandler paramButtonClickHandler)
  {
    this.parent = paramButtonClickHandler;
  }

  @Override
  public final int invoke(Object paramObject1, Object paramObject2)
  {
    int i = ((Integer)paramObject1).intValue();
    // Only result -1 deletes; any other result leaves everything as is.
    if (i == -1)
    {
      ArrayList localArrayList1 = AppSettings.listKeyboards(this.parent.activity.keyboardName);
      if ((((KeyboardDescriptor)localArrayList1.get(SetKbdActivity.keyboardIndex)).path != null)
          && (((KeyboardDescriptor)localArrayList1.get(SetKbdActivity.keyboardIndex)).path.length() > 0))
      {
        String str = ((KeyboardDescriptor)localArrayList1.get(SetKbdActivity.keyboardIndex)).path;
        File localFile = new File(str);
        localFile.delete();
        // Layout caches are cleared before the list is rebuilt; the index wraps to 0 if past the
        // end, so index 4 of a list shrunk to 4 becomes 0.
        KeyboardDescriptor.clearRecent();
        InputState.applyChange(false);
        ArrayList localArrayList2 = AppSettings.listKeyboards(this.parent.activity.keyboardName);
        if (SetKbdActivity.keyboardIndex > localArrayList2.size() - 1)
          SetKbdActivity.keyboardIndex = 0;
        this.parent.activity.stepKeyboard(2);
      }
    }
    return 0;
  }
}
