/*
 * Click handler for the file browser that copies the tapped TextView's text to the clipboard
 * through AppSettings, using the browser's static context.
 */
package com.landavio.Dialog;

import android.view.View;
import android.widget.TextView;

import com.landavio.JbakKeyboard.AppSettings;

/**
 * Нажатие на TextView - его текст передается в AppSettings.copyText
 */
final class CopyTextClickListener implements View.OnClickListener{
	final FileBrowser owner;

    CopyTextClickListener(FileBrowser owner)
    {
        this.owner = owner;
    }
    @Override
    public final void onClick(View view)
    {
        // The clicked view must be a TextView, or this cast fails.
        String s = ((TextView)view).getText().toString();
        AppSettings.copyToClipboard(FileBrowser.context, s, true);
    }
}
