package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.Button;

final class SkinButtonListener
  implements View.OnClickListener
{
  final SetKbdActivity activity;

  SkinButtonListener(SetKbdActivity paramSetKbdActivity)
  {
    this.activity = paramSetKbdActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The clicked view must be a Button, since it is cast before updating.
    Button localButton = (Button)paramView;
    this.activity.updateSkinButton(localButton, true);
  }
}
