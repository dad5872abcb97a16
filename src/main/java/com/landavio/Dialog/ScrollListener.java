/*
 * Records when the list's first visible row last changed, so RefreshTask can refresh after
 * scrolling settles.
 */
package com.landavio.Dialog;

import android.widget.AbsListView;

/**
 * Установка отслеживания времени прокрутки: если после прокрутки
 * прошло более refreshInterval,
 * список файлов обновляется
 */
final class ScrollListener implements AbsListView.OnScrollListener {
	 final FileBrowser owner;
     ScrollListener(FileBrowser owner)
     {
         this.owner = owner;
     }
     
	@Override
	public final void onScroll(AbsListView absListView, int i, int j, int k) {
		 // Only a change of first visible position restarts the timer; moving within the same top
		 // row does not.
		 if (FileBrowser.firstVisible != i)
         {
             FileBrowser.firstVisible = i;
             FileBrowser.scrollTime = System.currentTimeMillis();
         }
		
	}

	@Override
	public final void onScrollStateChanged(AbsListView absListView, int i) {
		
	}
	
}
