package com.landavio.JbakKeyboard;

final class ServiceRefreshRunnable implements Runnable{


	
	@Override
	public void run() {
		// The panel is shown again before the views refresh. ServiceJbKbd.instance must be set.
		ServiceJbKbd.instance.panel.show(AppSettings.getKeyboardView(), ServiceJbKbd.instance.panelMode);
		ServiceJbKbd.instance.refreshViews();
	}

}
