/*
 * Routes the font viewer's buttons by view id. The template button opens templates for the input
 * field, send passes the field's text to AppSettings.sendText, and the font button opens the font
 * dialog with that text.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.EditText;

import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.R;

final class FontViewerButtonListener implements View.OnClickListener {
	final FontViewerAct activity;
	private final EditText input;
	FontViewerButtonListener(FontViewerAct act, EditText editText) { activity = act; input = editText; }

	@Override
	public final void onClick(View v) {switch (v.getId()) {
		case R.id.eadw_plus_tpl_button:AppSettings.showTemplates(FontViewerAct.instance,input);break;
		case R.id.eadw_plus_btn_button:
			String add = input.getText().toString();
			// Empty text is not sent, and the break after the if prevents a fall-through into the
			// font case.
			if(add!=null&&add.length()>0) AppSettings.sendText(FontViewerAct.instance,add,true);break;
		case R.id.eadw_plus_btn_font:activity.showFontDialog(input.getText().toString());break;}}}
