/*
 * Any touch on the view turns autosize off on the owner dialog. Returning false leaves the touch
 * to the view's normal handling.
 */
package com.landavio.tools;

import android.view.MotionEvent;
import android.view.View;

final class TouchHidePanelListener implements View.OnTouchListener {

	final SaveCharsRangeDialog owner;

	TouchHidePanelListener(SaveCharsRangeDialog owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		owner.setAutoSizeEnabled(false);
		return false;
	}
}
