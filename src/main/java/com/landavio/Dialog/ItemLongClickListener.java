/*
 * Forwards a long press on a list row to the browser's longClickAction, passing the row's FileItem
 * tag and Boolean.TRUE.
 */
package com.landavio.Dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item Long Click Listener
 * 
 * Detects long-click on list items
 */
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    
    final FileBrowser owner;
    
    ItemLongClickListener(FileBrowser browser) {
        super();
        owner = browser;
    }
    
    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        FileItem entry = (FileItem) view.getTag();
        
        if (owner.longClickAction != null) {
            owner.longClickAction.invoke(entry, Boolean.TRUE);
        }
        
        // Returning true consumes the long press, so the list does not also dispatch it as a
        // normal click.
        return true; // Consume the long click
    }
}
