/*
 * Runs subclass work on an AsyncTask worker thread, then fires the stored DialogCallback on the UI
 * thread. start() executes the task; runTask calls runWork and then publishes one progress update,
 * which reaches onProgress and executes the callback. An exception in runWork is logged and skips
 * the progress update, so the callback does not run.
 */
package com.landavio.JbakKeyboard;

import android.os.AsyncTask;

public abstract class BackgroundTask extends AsyncTask {
	
	DialogCallback task;
	
	@Override
	protected Object doInBackground(Object... params) {
		return runTask();
	}
	
	@Override
	protected void onProgressUpdate(Object ... values) {
		onProgress((Void[]) values);
	}
	
	public BackgroundTask(DialogCallback task)
	{
		this.task = task;
	}
	
	public final void start()
	{
		this.execute(new Void[0]);
	}
	
	protected void onProgress(Void ... values)
	{
		if (task != null)
			task.execute();
	}
	
	private Void runTask()
	{
		try
		{
			runWork(task);
			this.publishProgress(new Void[0]);
		}
		catch (Exception e)
		{
			AppSettings.prepareLog();
			AppSettings.logException(e);
		}
		return null;
	}
	
	public abstract void runWork(DialogCallback task);

}
