/*
 * Reorders or removes entries in the shared static AppSettings.favoriteApps list, with the action
 * chosen by the clicked view's id. Each branch builds the new order in a scratch list. The shared
 * list is then cleared and refilled in place, the owner redraws, and the new count is shown.
 */
package com.landavio.tools;

import android.view.View;

import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.R;

import java.util.ArrayList;

final class FavoriteReorderListener implements View.OnClickListener {

	final RunappAct owner;

	FavoriteReorderListener(RunappAct owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// With no favorites nothing happens, not even a refresh.
		if(AppSettings.favoriteApps.size() != 0) {
			ArrayList<String> list = new ArrayList<>();
			int id = view.getId();
			int i;
			// ids 300..599 move an item down, 600..899 move it up, 900..1199 remove it
			if(id >= 300 && id < 600) {
				// A single item has nothing to swap with.
				if(AppSettings.favoriteApps.size() == 1) {
					return;
				}

				// The item at id - 300 is written after its successor, and the successor is
				// removed from the live list so the next pass skips it. Example: [A,B,C] with id
				// 300 gives [B,A,C]. The last item stays in place.
				for(i = 0; i < AppSettings.favoriteApps.size(); ++i) {
					if(id != i + 300 || i + 1 >= AppSettings.favoriteApps.size()) {
						list.add(AppSettings.favoriteApps.get(i));
					} else {
						list.add(AppSettings.favoriteApps.get(i + 1));
						list.add(AppSettings.favoriteApps.get(i));
						AppSettings.favoriteApps.remove(i + 1);
					}
				}

				this.owner.item_changed = true;
			} else if(id >= 600 && id < 900) {
				i = 0;

				boolean moved;
				for(moved = false; i < AppSettings.favoriteApps.size(); ++i) {
					// The first item can't move up. Otherwise the previous entry is taken back off
					// and re-added after this one. Example: [A,B,C] with id 602 gives [A,C,B].
					if(id != i + 600 || i == 0) {
						list.add(AppSettings.favoriteApps.get(i));
					} else if(!moved) {
						String item = AppSettings.favoriteApps.get(i);
						if(list.size() > 0) {
							list.remove(list.size() - 1);
						}

						list.add(item);
						list.add(AppSettings.favoriteApps.get(i - 1));
						moved = true;
					}

					this.owner.item_changed = true;
				}
			} else if(id >= 900 && id < 1200) {
				// Drops only the entry at index id - 900.
				for(i = 0; i < AppSettings.favoriteApps.size(); ++i) {
					if(id - 900 != i) {
						list.add(AppSettings.favoriteApps.get(i));
					}
				}

				this.owner.item_changed = true;
			}

			// The same list object is refilled rather than replaced, so other holders of
			// AppSettings.favoriteApps see the change.
			AppSettings.favoriteApps.clear();

			for(i = 0; i < list.size(); ++i) {
				AppSettings.favoriteApps.add(list.get(i));
			}

			this.owner.refreshList();
			AppSettings.showMessage(this.owner.getString(R.string.runapp_favorite_cnt) + " " + String.valueOf(AppSettings.favoriteApps.size()));
		}
	}
}
