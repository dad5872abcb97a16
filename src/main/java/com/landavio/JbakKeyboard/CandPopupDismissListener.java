package com.landavio.JbakKeyboard;

import android.widget.PopupWindow;

final class CandPopupDismissListener
  implements PopupWindow.OnDismissListener
{
  final CandView view;

  CandPopupDismissListener(CandView paramCandView)
  {
    this.view = paramCandView;
  }

  @Override
  public final void onDismiss()
  {
    // Hides the candidate popup only while AppUtils.closeOnDismiss is set.
    if (AppUtils.closeOnDismiss)
      this.view.hidePopup();
  }
}
