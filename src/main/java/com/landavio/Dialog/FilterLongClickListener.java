/*
 * Long-press handler that shows the browser's current filters in an OK message, using the
 * browser's theme.
 */
package com.landavio.Dialog;

import android.view.View;

import com.landavio.JbakKeyboard.R;

/**
 * Длинное нажатие на значке фильтра  - показ текущих настроек фильтра
 */
final class FilterLongClickListener implements View.OnLongClickListener {
	final FileBrowser owner;

    FilterLongClickListener(FileBrowser owner)
    {
        this.owner = owner;
    }
    @Override
    public final boolean onLongClick(View view)
    {
        switch (view.getId())
        {
            case R.id.fe_filter:
                // Filters are joined with a trailing space, so {"txt","log"} gives "txt log "
                // after the label line.
                String text = FileBrowser.context.getString(R.string.fi_filt1) + "\n";
                if(FileBrowser.filters != null)
                {
                    for (int i = 0; i < FileBrowser.filters.length; i++)                        
                        text += FileBrowser.filters[i] + " ";

                } else
                {
                    text += "<empty>";
                }
                // The next dialog built uses up this override, so only this message takes the
                // browser theme.
                DialogHelper.setThemeOverride(FileBrowser.theme);
                DialogHelper.showOkMessage(FileBrowser.context, text);
                break;
        }
        // Returns true for every view, so the long press is always consumed.
        return true;
    }
}
