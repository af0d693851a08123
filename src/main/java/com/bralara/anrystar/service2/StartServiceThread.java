/*
 * Starts one service off the caller's thread, then records its Intent with the controller.
 */
package com.bralara.anrystar.service2;

import android.content.Intent;

class StartServiceThread extends Thread {
	private final Intent intent;
	final ServiceController controller;

	StartServiceThread(ServiceController controller, Intent intent) {
		super();
		this.controller = controller;
		this.intent = intent;
	}

	public void run() {
		this.controller.context.startService(intent);
		// Recorded only after startService returns, so a stop pass that finished earlier does not
		// see it.
		this.controller.intents.add(intent);
	}
}
