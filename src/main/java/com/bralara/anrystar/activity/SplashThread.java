/*
 * Sleeps a fixed two seconds on its own thread, then posts the dismissal and the launch to the UI
 * thread, in that order.
 */
package com.bralara.anrystar.activity;

import android.os.SystemClock;

import com.bralara.anrystar.util.LoadingDialog;

/**
 * Waits while mobile data comes up, then closes the loading dialog and launches the chosen app on
 * the main thread, since the launch may show a toast.
 */
class SplashThread extends Thread {
	final AppActivity activity;

	SplashThread(AppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		SystemClock.sleep(2000);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LoadingDialog.dismiss();
				// packageName and className are read when this runnable runs, not when the thread
				// started.
				activity.launchApp(activity.packageName, activity.className);
			}
		});
	}
}
