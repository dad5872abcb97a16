/*
 * Dialog callback bound to a CandView that ignores its arguments and returns 0.
 */
package com.landavio.JbakKeyboard;

final class CandViewNoopTask extends DialogCallback{

	final CandView view;
	
	CandViewNoopTask(CandView view)
	{
		super();
		this.view = view;
	}
	@Override
	public int invoke(Object arg1, Object arg2) {
		return 0;
	}

}
