/*
 * Timer that refreshes the file list and calls the loader's update once scrolling has been idle
 * for refreshInterval ms.
 */
package com.landavio.Dialog;

import com.landavio.ctrl.RepeatingTimer;

/**
 * Задача обновления списка файлов после прокрутки.
 */
final class RefreshTask extends RepeatingTimer{
	final FileBrowser owner;
	RefreshTask(FileBrowser owner)
    {
		super(500,100);
        this.owner = owner;
    }

	@Override
	public final void onTick() {

        // With refreshInterval 300 and a scroll at 1000 ms, a tick at 1200 waits and one at 1300
        // refreshes; clearing scrollTime allows one refresh per scroll.
        if (FileBrowser.scrollTime != 0L && FileBrowser.scrollTime <= System.currentTimeMillis() - owner.refreshInterval)
        {
            FileBrowser.scrollTime = 0L;
            FileBrowser.adapter.notifyDataSetChanged();
            FileBrowser.scrollTime = 0L;
            FileBrowser.loader.update();
        }
		
	}
}
