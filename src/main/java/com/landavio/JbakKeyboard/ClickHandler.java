/*
 * Forwards every click to the activity's onNavButtonClick with the clicked view's id, leaving the
 * choice of action to the activity.
 */
package com.landavio.JbakKeyboard;

import android.view.View;

final class ClickHandler
  implements View.OnClickListener
{
  final SetKbdActivity activity;

  ClickHandler(SetKbdActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.onNavButtonClick(view.getId());
  }
}
