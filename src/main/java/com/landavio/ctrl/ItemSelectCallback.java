package com.landavio.ctrl;

import android.content.Context;

import com.landavio.Dialog.ItemDialog;
import com.landavio.JbakKeyboard.DialogCallback;

final class ItemSelectCallback extends DialogCallback
{
  final ActionClickListener outer;
  private final Context context;

  ItemSelectCallback(ActionClickListener outer, Context context)
  {
    this.outer = outer;
    this.context = context;
  }

  /**
   * index must be the selected Integer index. The list dialog is reopened with that index
   * selected, and this always returns 1.
   */
  @Override
  public final int invoke(Object index, Object unused)
  {
    int selectedIndex = (Integer) index;
    if(ViewStyler.itemsView != null)
    {
      ViewStyler.selectedIndex = selectedIndex;
      ViewStyler.lastSelectedIndex = selectedIndex;
      ItemDialog.closeCurrent();
      ViewStyler.show(context, false, ViewStyler.savedCallback);
      if(ViewStyler.adapter != null)
        ViewStyler.adapter.notifyDataSetInvalidated();
    }
    return 1;
  }
}
