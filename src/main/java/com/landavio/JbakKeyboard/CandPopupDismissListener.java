package com.landavio.JbakKeyboard;

import android.widget.PopupWindow;

final class CandPopupDismissListener
  implements PopupWindow.OnDismissListener
{
  final CandView view;

  CandPopupDismissListener(CandView view)
  {
    this.view = view;
  }

  @Override
  public final void onDismiss()
  {
    // Hides the candidate popup only while AppSettings.closeOnDismiss is set.
    if (AppSettings.closeOnDismiss)
      this.view.hidePopup();
  }
}
