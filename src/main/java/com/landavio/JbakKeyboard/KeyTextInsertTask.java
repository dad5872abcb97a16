/*
 * Dialog callback that types the ViewStyler.items entry at index arg1 through the service's
 * onText. The text gets a "$f#" prefix unless arg2 is true. Index -3, a null arg1 or a missing
 * service sends nothing.
 */
package com.landavio.JbakKeyboard;

import com.landavio.ctrl.ViewStyler;

final class KeyTextInsertTask extends DialogCallback{

	

	@Override
	public int invoke(Object arg1, Object arg2) {
		
		if (arg2 == null || ((Boolean)arg2).booleanValue() == false)
		{
			if (arg1 == null || ServiceJbKbd.instance == null)
				return 1;
			int offset = (Integer)arg1;
			if (offset == -3)
				return 0;
			
			
			ServiceJbKbd.instance.onText("$f#"+ViewStyler.items[offset]);
			
			
			
		}
		else
		{
			if (arg1 == null || ServiceJbKbd.instance == null)
				return 1;
			int offset = (Integer)arg1;
			if (offset != -3)
				ServiceJbKbd.instance.onText(""+ViewStyler.items[offset]);
		}
		
		
		return 1;
	}
	
}
