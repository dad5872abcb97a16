/*
 * Records each new primary clipboard text into the app's clipboard store and notifies the watcher,
 * skipping empty clips and any text equal to the last one recorded.
 */
package com.landavio.ctrl;

import android.content.ClipboardManager;

import com.landavio.JbakKeyboard.AppSettings;

final class ClipboardChangeListener implements ClipboardManager.OnPrimaryClipChangedListener
{
  final ClipboardWatcher owner;
  private final ClipboardManager manager;

  ClipboardChangeListener(ClipboardWatcher owner, ClipboardManager manager)
  {
    this.owner = owner;
    this.manager = manager;
  }

  public final void onPrimaryClipChanged()
  {
    try
    {
      // The owner's clip, clipItem and clipText fields are overwritten at each step even when a
      // later check returns early.
      owner.clip = manager.getPrimaryClip();
      if(owner.clip == null || owner.clip.getItemCount() <= 0)
      {
        return;
      }
      owner.clipItem = owner.clip.getItemAt(0);
      if(owner.clipItem == null)
      {
        return;
      }
      owner.clipText = owner.clipItem.getText();
      if(owner.clipText == null || owner.clipText.length() == 0)
      {
        return;
      }
      try
      {
        if(owner.clipText.toString().equals(owner.lastText))
        {
          return;
        }
        owner.lastText = owner.clipText.toString();
        AppSettings.getClipboardStore().addEntry(owner.lastText);
        owner.onClipboardChanged();
      }
      catch (Throwable e)
      {
        // The watcher is still notified when storing the entry fails.
        owner.onClipboardChanged();
      }
    }
    catch (Throwable e)
    {
    }
  }
}
