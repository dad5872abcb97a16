/*
 * Keeps the most recently constructed manager in the static current field; dismissCurrent closes
 * its dialog if one is set and clears current.
 */
package com.landavio.Dialog;

import android.app.AlertDialog;
import android.content.Context;

public final class DialogManager {

	


	 public static DialogManager current = null;
	 AlertDialog dialog = null;
	 Context context;
	 public DialogManager(Context ctx)
	 {
		 
		 context = ctx;

		  current = this;
	 }
	 public final void dismissCurrent()
	 {
		 if (dialog != null)
			 dialog.dismiss();
		 current = null;
	 }	
							 
}
