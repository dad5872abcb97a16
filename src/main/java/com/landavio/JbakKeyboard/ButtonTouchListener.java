/*
 * Touch listener for Macros buttons that switches the text colour on press and back on release.
 * For a button with a right-hand compound drawable, a press near that drawable can instead be
 * turned into a long click.
 */
package com.landavio.JbakKeyboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.landavio.skin.ThemeColors;

final class ButtonTouchListener implements View.OnTouchListener {
	
	final Macros owner;
	
	ButtonTouchListener(Macros owner)
	{
		this.owner = owner;
	}
	

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				((Button) view).setTextColor(ThemeColors.current().colors[2]);
				if (((Button) view).getCompoundDrawables()[2] != null) {
					((Button) view).setTextColor(ThemeColors.current().colors[0]);
					if (AppSettings.tapArrowOpensMenu) {
						// When the menu type has flag 1 and skipArrowTouch is set, the down event
						// is consumed and neither the long click nor the normal press runs.
						if (AppSettings.hasFlag(owner.menuType, 1)
								&& AppSettings.skipArrowTouch)
							return true;
						owner.columnsCache = ((Button) view).getLeft();
						owner.rowsCache = ((Button) view).getRight();
						owner.widthCache = (int) event.getX();
						// The owner's cache fields serve as scratch: left edge, right edge, touch
						// x, and the width minus one cell. Example: width 200 and cellSize 40 give
						// 160, so a touch at x 170 becomes a long click.
						owner.heightCache = owner.rowsCache - owner.columnsCache
								- Macros.cellSize;
						// a touch on the right-hand drawable area acts as a long click
						if (owner.heightCache < owner.widthCache) {
							((Button) view).performLongClick();
							return true;
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				((Button) view).setTextColor(ThemeColors.current().colors[0]);
				break;
			}
			// Returning false lets the button keep its own press and click handling.
			return false;
		}
	
}
