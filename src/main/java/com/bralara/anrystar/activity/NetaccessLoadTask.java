/*
 * Fills the activity's netapps with the apps that use the internet; unlike the app load task, it
 * sends no message when done.
 */
package com.bralara.anrystar.activity;

import com.bralara.anrystar.util.SystemDataUtil;

class NetaccessLoadTask implements Runnable {
	final NetaccessActivity activity;
	NetaccessLoadTask(NetaccessActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.netapps = SystemDataUtil.getInternetApps(activity.context);
	}

}
