/*
 * Grid adapter that sizes itself from the Macros menu's items and builds each cell with
 * createItemButton, reusing a recycled Button when one is given.
 */
package com.landavio.JbakKeyboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;

final class MenuGridAdapter extends ArrayAdapter {

	Macros menu;	
	
	public MenuGridAdapter(Context context, Macros menu) {
		super(context, 0);
		this.menu = menu;
	}


    @Override
    public final int getCount() {
    	return menu.items.size();
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	MenuEntry item = (MenuEntry)menu.items.get(position);
    	View view = null;
    	if (convertView != null)
    		view = menu.createItemButton(item, (Button)convertView);
    	else
    		view = menu.createItemButton(item, null);
    	// menuIndex grows on every getView call, recycled ones included, and is not reset here. A
    	// selectedIndex of 0 means no pending selection, so index 0 is never restored this way.
    	Macros.menuIndex++;
    	// once all items are built, restore the pending selection
    	if (Macros.selectedIndex > 0 && Macros.menuIndex >= getCount()) {
    		((GridView)Macros.menuView.findViewById(R.id.com_menu_grid)).setSelection(Macros.selectedIndex);
    		Macros.selectedIndex = 0;
    	}
    	return view;
    }	
	
}
