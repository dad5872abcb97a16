/*
 * Answers the big-file prompt. The positive button opens the file at FontViewerAct.savedFilePath
 * in the text window, and any other answer does nothing. It returns 0.
 */
package com.landavio.tools;

import android.content.DialogInterface;

import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.DialogCallback;

final class OpenFileCallback extends DialogCallback {

	final ShowResultRunnable owner;

	OpenFileCallback(ShowResultRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final int invoke(Object result, Object param) {
		if(((Integer)result).intValue() == DialogInterface.BUTTON_POSITIVE) {
			AppSettings.showTextWindow(FontViewerAct.instance, 0, FontViewerAct.savedFilePath, 580);
		}

		return 0;
	}
}
