/*
 * After the positive answer (-1), deletes the skin file shown in the preview, removes it from the
 * skins list and recreates the activity.
 */
package com.landavio.JbakKeyboard;

import java.io.File;

final class DeleteSkinCallback extends DialogCallback
{
  final ButtonClickHandler parent;

  DeleteSkinCallback(ButtonClickHandler parent)
  {
    this.parent = parent;
  }

  @Override
  public final int invoke(Object which, Object unused)
  {
    int i = ((Integer)which).intValue();
    if ((i == -1) && (this.parent.activity.keyboardView.currentSkin.path != null) && (this.parent.activity.keyboardView.currentSkin.path.length() > 0))
    {
      File file = new File(this.parent.activity.keyboardView.currentSkin.path);
      file.delete();
      this.parent.activity.skins.remove(SetKbdActivity.keyboardIndex);
      // The index is stepped back by one; only when it still lies beyond the last remaining skin
      // are both indexes reset to 0.
      if (--SetKbdActivity.keyboardIndex > this.parent.activity.skins.size() - 1)
      {
        SetKbdActivity.keyboardIndex = 0;
        SetKbdActivity.selectedSkinIndex = 0;
      }
      this.parent.activity.applySelectedSkin();
      // Recreating rebuilds the screen from the shortened list.
      SetKbdActivity.instance.recreate();
    }
    return 0;
  }
}
