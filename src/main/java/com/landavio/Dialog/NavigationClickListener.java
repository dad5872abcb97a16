package com.landavio.Dialog;

import android.view.View;

import com.landavio.JbakKeyboard.R;

/**
 * Navigation Button Click Listener
 * 
 * Handles file browser navigation buttons:
 * - fe_filter: Toggle filter
 * - fe_home: Go to home
 * - fe_close: Close browser
 * - fe_up: Scroll to top
 * - fe_down: Scroll to bottom
 */
final class NavigationClickListener implements View.OnClickListener {
    
    final FileBrowser owner;
    
    NavigationClickListener(FileBrowser browser) {
        super();
        owner = browser;
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fe_filter:
                // Toggle filter
                boolean useFilter = false;
                if (FileBrowser.filter != null) {
                    FileBrowser.savedFilter = FileBrowser.filter;
                    FileBrowser.filter = null;
                } else if (FileBrowser.filter == null && FileBrowser.savedFilter != null) {
                    FileBrowser.filter = FileBrowser.savedFilter;
                    FileBrowser.savedFilter = null;
                    useFilter = true;
                }
                owner.setFilterState(useFilter);
                owner.refreshList();
                break;
                
            case R.id.fe_home:
                // Go to home
                FileBrowser.currentDir = null;
                owner.refreshList();
                break;
                
            case R.id.fe_close:
                // Close browser
                owner.onFileSelected(null);
                FileBrowser.closeBrowser();
                break;
                
            case R.id.fe_up:
                // Scroll to top
                if (owner.listView != null) {
                    owner.listView.setSelection(0);
                }
                break;
                
            case R.id.fe_down:
                // Scroll to bottom
                if (owner.listView != null) {
                    // getCount() - 1 is the index of the last row.
                    owner.listView.setSelection(owner.listView.getCount() - 1);
                }
                break;
        }
    }
}
