package com.landavio.JbakKeyboard;

final class ServiceRefreshRunnable implements Runnable{


	
	@Override
	public void run() {
		// The panel is shown again before the views refresh. ServiceJbKbd.inst must be set.
		ServiceJbKbd.inst.panel.show(AppSettings.getKeyboardView(), ServiceJbKbd.inst.panelMode);
		ServiceJbKbd.inst.refreshViews();
	}

}
