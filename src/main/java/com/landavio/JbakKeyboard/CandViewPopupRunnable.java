/*
 * Shows the shared CandView popup as a drop-down from the keyboard view. It is shifted up by the
 * anchor view's y plus popupOffset, then moved by the configured x and y offsets; errors are
 * ignored.
 */
package com.landavio.JbakKeyboard;

final class CandViewPopupRunnable implements Runnable{

	final CandView view;
	
	CandViewPopupRunnable(CandView view)
	{
		this.view = view;
	}
	@Override
	public void run() {
		try {
			int y = 0;
			int x = 0;
			y -= ((int) CandView.anchorView.getY() + view.popupOffset);
			y = y + AppSettings.getPopupOffsetY();
			x = x + AppSettings.getPopupOffsetX();
			CandView.popup.showAsDropDown(AppSettings.getKeyboardView(), x, y);
		} catch (Throwable e) {
		}
	}

}
