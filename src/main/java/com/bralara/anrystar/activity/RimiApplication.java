/*
 * At process start, installs CrashHandler, initializes the Baidu map SDK (an exception is printed
 * and startup continues), and starts an AppInitTask built with this application on a new thread.
 * copyRegionDatabase copies the "amregion.db" asset into the app's databases directory when no
 * copy exists yet.
 */
package com.bralara.anrystar.activity;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.bralara.anrystar.crash.CrashHandler;
import com.bralara.anrystar.util.AssetCopier;

import java.io.File;

public class RimiApplication extends Application {
	
	private Context appContext;
	
	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		CrashHandler crashHandler = CrashHandler.getInstance();  
        // 注册crashHandler  
        crashHandler.init(getApplicationContext());
        try {
			SDKInitializer.initialize(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// initTask is a field initializer, so it is already set when onCreate starts the thread.
		new Thread(initTask).start();
	}
	
	Runnable initTask = new AppInitTask(this);

	protected void copyRegionDatabase() {
		File cacheDir = appContext.getCacheDir();
		File dataDir = cacheDir.getParentFile();
		// The databases folder sits next to the cache folder; mkdir creates only this one level.
		File dbroot = new File(dataDir.getAbsolutePath()+"/databases");
		Log.d("cflg", "dbroot=="+dbroot);
		if (!dbroot.exists()) {
			dbroot.mkdir();
		}
		File dbfile = appContext.getDatabasePath("amregion.db");
		// An existing file is never overwritten, so the asset is copied only on first run or after
		// the file is deleted.
		if (!dbfile.exists()) {
			AssetCopier.copyAsset(appContext, "amregion.db", dbfile.getAbsolutePath(), true);
		}
	}
}
