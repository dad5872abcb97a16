/*
 * On long click, posts a TemplateRepeatRunnable only when none is active. The long click is
 * consumed in every case.
 */
package com.landavio.JbakKeyboard;

import android.view.View;

final class TemplateLongClickListener implements View.OnLongClickListener{


	@Override
	public boolean onLongClick(View view) {
		if (KeyAction.repeatRunnable == null)
		{
			KeyAction.repeatRunnable = new TemplateRepeatRunnable(this,view);
			view.post(KeyAction.repeatRunnable);
		}
		return true;
	}

}
