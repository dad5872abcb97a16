/*
 * Deferred action that shows the CandView popup at the stored base y plus the configured popup
 * offset, ignoring any error.
 */
package com.landavio.JbakKeyboard;

final class CandViewDelayRunnable implements Runnable{

	final CandView view;
	private final int baseY;
	CandViewDelayRunnable(CandView view, int baseY)
	{
		this.view = view;
		this.baseY = baseY;
	}
	@Override
	public void run() {
		try {
			int y = baseY;
			y += AppSettings.getPopupOffsetY();
			view.showPopup(y, false);
		} catch (Throwable e) {
		}
	}
}
