package com.landavio.tools;

import android.view.View;
import android.widget.TextView;

import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.R;

final class AppItemClickListener implements View.OnClickListener {

	final RunappAct owner;

	AppItemClickListener(RunappAct owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		String label = ((TextView)view).getText().toString();
		// the package name follows the first line break
		String packageName = label.substring(label.indexOf("\n") + 1);
		// In pickMode the package is handed back instead of being launched.
		if(owner.pickMode) {
			AppSettings.selectPackage(RunappAct.activityInstance, packageName, true);
		} else {
			try {
				// Any launch failure shows a toast and keeps the list open, whatever noClose
				// says.
				owner.startActivity(owner.getPackageManager().getLaunchIntentForPackage(packageName));
			} catch (Throwable e) {
				AppSettings.showToast(RunappAct.activityInstance, R.string.runapp_error_start);
				return;
			}

			// With noClose set, the list stays open after a launch.
			if(!owner.noClose) {
				owner.finish();
				return;
			}
		}

	}
}
