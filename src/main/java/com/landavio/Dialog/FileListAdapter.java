/*
 * List adapter that takes its rows from the owner's items list rather than ArrayAdapter's own
 * storage, and lets the owner build or refill each row view.
 */
package com.landavio.Dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

/**
 * Класс адаптера списка файлов
 */
final class FileListAdapter extends ArrayAdapter<FileItem>{
	FileBrowser owner;

    public FileListAdapter(Context context, FileBrowser owner)
    {
        super(context,0);
        this.owner = owner;
    }
	@Override
	public int getCount() {        
        return owner.items.size();
	}
	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
        FileItem item = owner.items.get(i);
        // A recycled view is refilled in place; otherwise the owner builds a new one.
        if (view != null)
        {
        	owner.bindItemView(item, (RelativeLayout)view);
            return view;
        } else
        {
            
            return owner.bindItemView(item, null);
        }
	}
}
