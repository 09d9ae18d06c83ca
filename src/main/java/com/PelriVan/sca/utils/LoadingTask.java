/*
 * Moves a SeekBar from 1 to its maximum, pausing 15 ms per step on a background thread. Each step
 * is published to the UI thread, and the listener is called once when the loop ends.
 */
package com.PelriVan.sca.utils;

import android.os.AsyncTask;
import android.widget.SeekBar;

// Moves the splash SeekBar to its end, then tells the listener
public class LoadingTask extends AsyncTask<String, Integer, Integer> {

	public interface LoadingTaskFinishedListener {
		void onTaskFinished();
	}

	private final SeekBar progressBar;
	private final LoadingTaskFinishedListener finishedListener;

	public LoadingTask(SeekBar progressBar, LoadingTaskFinishedListener finishedListener) {
		this.progressBar = progressBar;
		this.finishedListener = finishedListener;
	}

	@Override
	protected Integer doInBackground(String... params) {
		// The run takes about max × 15 ms; for example, a maximum of 100 takes about 1.5 seconds.
		for (int i = 1; i <= progressBar.getMax(); i++) {
			try {
				Thread.sleep(15);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// publishProgress hands each step to onProgressUpdate on the main thread, which owns
			// the SeekBar.
			publishProgress(i);
		}
		return progressBar.getMax();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		progressBar.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		finishedListener.onTaskFinished();
	}
}
