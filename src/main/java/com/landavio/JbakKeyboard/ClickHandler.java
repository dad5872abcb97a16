package com.landavio.JbakKeyboard;

import android.view.View;

final class ClickHandler
  implements View.OnClickListener
{
  final SetKbdActivity activity;

  ClickHandler(SetKbdActivity paramSetKbdActivity)
  {
    this.activity = paramSetKbdActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    // All navigation buttons share this handler; the view id picks the action.
    this.activity.onNavButtonClick(paramView.getId());
  }
}
