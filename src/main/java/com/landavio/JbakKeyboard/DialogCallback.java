package com.landavio.JbakKeyboard;

/**
 * Callback base whose execute() calls invoke with the stored arg1 and arg2 fields.
 */
public abstract class DialogCallback {

	public Object arg1, arg2;
	
	public final int execute()
	{
		return this.invoke(arg1,arg2);
	}
	
	public abstract int invoke(Object arg1, Object arg2);
	

}
