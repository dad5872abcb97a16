/*
 * Constructing it registers a ClipboardChangeListener with the system clipboard service, and
 * stop() removes that same listener, so each watcher is stopped once when syncing ends.
 * onClipboardChanged applies the sync limits to the clipboard store and may show lastText as a
 * toast.
 */
package com.landavio.ctrl;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.landavio.JbakKeyboard.AppSettings;

/** Records each new text of the system clipboard into the clipboard history while the clipboard sync runs. */
public class ClipboardWatcher {
    ClipData clip;
    ClipData.Item clipItem;
    CharSequence clipText;
    String lastText;
    final ClipboardManager manager;
    final ClipboardChangeListener listener;

    public ClipboardWatcher(Context c) {
        manager = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        listener = new ClipboardChangeListener(this, manager);
        manager.addPrimaryClipChangedListener(listener);
    }

    public void stop() {
        manager.removePrimaryClipChangedListener(listener);
    }

    /** A clip was recorded: the history keeps the sync's limits (clip size in KB, number of clips). */
    void onClipboardChanged() {
        // The size limit is in KB: a setting of 4 passes 4096 to removeLonger. trim then caps the
        // number of clips at clipboardSyncCnt.
        AppSettings.getClipboardStore().removeLonger(AppSettings.clipboardSyncSize * 1024);
        AppSettings.getClipboardStore().trim(AppSettings.clipboardSyncCnt);
        if (AppSettings.clipboardSyncMsgShow && lastText != null)
            AppSettings.showToast(lastText);
    }
}
