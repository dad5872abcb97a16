package com.landavio.JbakKeyboard;

import android.text.style.ClickableSpan;
import android.view.View;

final class NoticeSpan extends ClickableSpan
{
  final SetKbdActivity activity;
  final String url;

  NoticeSpan(SetKbdActivity paramSetKbdActivity, String paramString)
  {
    this.activity = paramSetKbdActivity;
    this.url = paramString;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Uses the static activity instance, not the stored activity field, as the context for
    // openUrl.
    SetKbdActivity localSetKbdActivity = SetKbdActivity.instance;
    String str = this.url;
    AppSettings.openUrl(localSetKbdActivity, str, true);
  }
}
