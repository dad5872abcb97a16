package com.landavio.JbakKeyboard;

import android.view.View;

final class LongClickHandler
  implements View.OnLongClickListener
{
  final SetKbdActivity activity;

  LongClickHandler(SetKbdActivity paramSetKbdActivity)
  {
    this.activity = paramSetKbdActivity;
  }

  @Override
  public final boolean onLongClick(View paramView)
  {
    boolean bool;
    // Long press on prev or next opens the selection list; other views report it unhandled.
    switch (paramView.getId())
    {
    case R.id.prew:
    case R.id.next:
      this.activity.showSelectDialog();
      bool = true;
      break;
    default:
      bool = false;
      break;
    }
    return bool;
  }
}
