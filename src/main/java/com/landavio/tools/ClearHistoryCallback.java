/*
 * Handles the answer to the clear-history question opened by HistoryItemCallback. The positive
 * button empties the saved search history, dismisses any dialog held by DialogHelper and hides the
 * history button. Any other button reports a cancel to the editor.
 */
package com.landavio.tools;

import android.content.DialogInterface;
import android.view.View;

import com.landavio.Dialog.DialogHelper;
import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.DialogCallback;

final class ClearHistoryCallback extends DialogCallback {
	final HistoryItemCallback owner;
	ClearHistoryCallback(HistoryItemCallback callback) { owner = callback; }

	@Override
	public final int invoke(Object o, Object p) {int i = (Integer)o;
		if(i == DialogInterface.BUTTON_POSITIVE) {
			AppSettings.getPreferences().edit().putString("sta_search_hist", "").commit();
			owner.activity.onHistoryCleared();
			if(DialogHelper.dialog != null) {
				DialogHelper.dialog.dismiss();
				// Clearing the shared reference stops a later null check from dismissing the same
				// dialog again.
				DialogHelper.dialog = null;
			}
			owner.activity.searchHistoryButton.setVisibility(View.GONE);
		} else owner.activity.onHistoryClearCanceled();
		return 0;
	}

}
