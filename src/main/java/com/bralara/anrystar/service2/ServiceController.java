/*
 * Starts services on background threads, remembers each started Intent, and later stops them all
 * from another thread.
 */
package com.bralara.anrystar.service2;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServiceController {
	Context context;
	/**
	 * Synchronized because the start and stop threads touch it at the same time.
	 */
	List<Intent> intents = Collections.synchronizedList(new ArrayList<Intent>());
	
	public ServiceController(Context context) {
		this.context = context;
	}

	/**
	 * Clears the record without stopping anything, so services started before reset are no longer
	 * stopped by stopServices.
	 */
	public void reset(Context context) {
		this.context = context;
		this.intents.clear();
	}

	public void startService(Intent intent) {
		new StartServiceThread(ServiceController.this, intent).start();
	}

	public void stopServices() {
		new StopServiceThread(ServiceController.this).start();
	}

}
