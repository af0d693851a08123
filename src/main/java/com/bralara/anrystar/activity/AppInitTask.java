/*
 * Wraps the application's region database copy in a Runnable.
 */
package com.bralara.anrystar.activity;

class AppInitTask implements Runnable {
	final RimiApplication app;
	AppInitTask(RimiApplication app){
		this.app = app;
	}
	@Override
	public void run() {
		app.copyRegionDatabase();
	}

}
