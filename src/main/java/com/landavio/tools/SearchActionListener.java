/*
 * Runs a search when the keyboard's Search action fires in the search field and consumes the
 * event. Any other action returns false, leaving it to default handling.
 */
package com.landavio.tools;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchActionListener implements TextView.OnEditorActionListener {
	final TextEditorAct activity;
	SearchActionListener(TextEditorAct act) { activity = act; }
        
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// handleSearchExtraPanel runs first only while the extra panel is visible, so the
			// search starts with it handled.
			if(activity.searchExtraPanel.getVisibility() == View.VISIBLE) activity.handleSearchExtraPanel();
            activity.doSearch();
            return true;
        } else {
        	return false;
        } 
 
    }}
