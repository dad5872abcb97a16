/*
 * Hands the clicked skin button to the activity's updateSkinButton with true as the second
 * argument.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.Button;

final class SkinButtonListener
  implements View.OnClickListener
{
  final SetKbdActivity activity;

  SkinButtonListener(SetKbdActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.updateSkinButton((Button)view, true);
  }
}
