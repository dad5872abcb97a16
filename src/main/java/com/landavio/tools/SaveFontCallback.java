/*
 * On the positive button, sends the font viewer's current preview string through
 * AppSettings.sendText; other buttons do nothing. The string is whatever formatPreview last
 * produced.
 */
package com.landavio.tools;

import android.content.DialogInterface;

import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.DialogCallback;

final class SaveFontCallback extends DialogCallback {
	final FontViewerAct activity;
	SaveFontCallback(FontViewerAct act) { activity = act; }

	@Override
	public final int invoke(Object o, Object p) {if((Integer)o==DialogInterface.BUTTON_POSITIVE) {
            AppSettings.sendText(FontViewerAct.instance,activity.previewString,true);
        }
	    return 0;}}
