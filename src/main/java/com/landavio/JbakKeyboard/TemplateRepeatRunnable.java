/*
 * Repeats the action tagged on a held view. Each run processes its key code, or loads its template
 * when the key code is 0 and a path exists. It then reposts the shared repeatRunnable after the
 * int_next_repeat delay in milliseconds (default 50). It stops once TemplateTouchListener clears
 * that field.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.TextView;

final class TemplateRepeatRunnable implements Runnable{

	private final View view;
	final TemplateLongClickListener owner;
	
	TemplateRepeatRunnable(TemplateLongClickListener owner, View v)
	{
		this.owner = owner;
		this.view = v;
	}

	@Override
	public void run() {

		if (KeyAction.repeatRunnable != null)
		{
			KeyAction action = (KeyAction)this.view.getTag();
			if (action != null)
			{
				KeyAction.loadingTemplate = true;
				if (action.keyCode != 0)
				{
					// programmaticInput is raised only for the duration of processKey.
					InputSender.programmaticInput = true;
					ServiceJbKbd.instance.processKey(action.keyCode);
					InputSender.programmaticInput = false;
				}
				else if (action.path != null)
					KeyAction.loadTemplate(null, action);
				((TextView)this.view).postDelayed(KeyAction.repeatRunnable, AppSettings.getPreferences().getInt("int_next_repeat", 50));
				
			}
		}
		
	}
}
