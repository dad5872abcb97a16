/*
 * Handles the result of a dialog on the about screen: a position of -1 resets Utils state and
 * refreshes the activity.
 */
package com.landavio.JbakKeyboard;

import com.landavio.ctrl.Utils;

final class AboutCallback extends DialogCallback {
 final AboutActivity activity;
 
 AboutCallback(AboutActivity activity){
		this.activity = activity;
	}
 @Override
  public final int invoke(Object param, Object result) {
		int position = (Integer)param;

		if (position == -1){
		    Utils.reset();
			activity.refresh();
			return 0;
		}

		return 0;
  }
}
