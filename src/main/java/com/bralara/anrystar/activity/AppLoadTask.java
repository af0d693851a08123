/*
 * Loads the running and launcher apps into the activity's appInfos, then sends message 1 to the
 * activity's handler so it can use the list.
 */
package com.bralara.anrystar.activity;

import android.os.Message;

import com.bralara.anrystar.util.SystemDataUtil;

class AppLoadTask implements Runnable{
	final AppActivity activity;
	AppLoadTask(final AppActivity act){
		this.activity = act;
	}
	@Override
	public void run() {
		activity.appInfos = SystemDataUtil.getRunningAndLauncherApps(activity.context);
		Message msg = new Message();
		msg.what = 1;
		activity.handler.sendMessage(msg);
	}
	

}
