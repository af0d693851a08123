/*
 * Runs AppHelper.fetchUpdateInfo on a single background thread, once at the start and then six
 * hours after each check ends. startListening stops any earlier executor first, so only one
 * schedule is active at a time.
 */
package com.bralara.anrystar.service;

import android.content.Context;

import com.bralara.anrystar.util.AppHelper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the cached update info (update_info_key) fresh in the background: a check at once, then
 * every six hours, until stop.
 */
public class UpdateScheduler implements Runnable {

	private final Context context;
	private ScheduledExecutorService executor;

	public UpdateScheduler(Context context) {
		this.context = context.getApplicationContext();
	}

	public void startListening() {
		stop();
		executor = Executors.newSingleThreadScheduledExecutor();
		executor.scheduleWithFixedDelay(this, 0, 6, TimeUnit.HOURS);
	}

	public void stop() {
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}

	@Override
	public void run() {
		// fetchUpdateInfo catches its own exceptions, which keeps the schedule alive, since a task
		// that throws cancels all its later runs.
		AppHelper.fetchUpdateInfo(context);
	}
}
