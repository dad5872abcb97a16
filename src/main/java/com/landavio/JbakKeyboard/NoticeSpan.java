/*
 * Makes a span of notice text clickable, opening its stored URL through AppSettings.openUrl with
 * the flag set to true.
 */
package com.landavio.JbakKeyboard;

import android.text.style.ClickableSpan;
import android.view.View;

final class NoticeSpan extends ClickableSpan
{
  final SetKbdActivity activity;
  final String url;

  NoticeSpan(SetKbdActivity activity, String url)
  {
    this.activity = activity;
    this.url = url;
  }

  @Override
  public final void onClick(View view)
  {
    AppSettings.openUrl(SetKbdActivity.instance, this.url, true);
  }
}
