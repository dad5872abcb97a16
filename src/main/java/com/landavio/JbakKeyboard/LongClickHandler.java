/*
 * Opens the keyboard chooser on a long press of the previous or next button and returns false for
 * other views, so their long press is not consumed.
 */
package com.landavio.JbakKeyboard;

import android.view.View;

final class LongClickHandler
  implements View.OnLongClickListener
{
  final SetKbdActivity activity;

  LongClickHandler(SetKbdActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onLongClick(View view)
  {
    boolean handled;
    switch (view.getId())
    {
    case R.id.prew:
    case R.id.next:
      this.activity.showSelectDialog();
      handled = true;
      break;
    default:
      handled = false;
      break;
    }
    return handled;
  }
}
