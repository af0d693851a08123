/*
 * Mirrors the anrystar_config preferences file to a file named anrystar_config in AppConfig's
 * cache directory whenever a preference changes. That mirror is the source file that
 * AppSettings.backup copies to .bak.
 */
package com.bralara.anrystar.util;

import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class SettingsChangeListener implements
		SharedPreferences.OnSharedPreferenceChangeListener {

    final AppSettings settings;
    public SettingsChangeListener(AppSettings setting){
    	this.settings = setting;
    }

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		try{

			// Changes to HAS_RUN_USAGE are also printed, with the value read back through
			// AppSettings.
			if("HAS_RUN_USAGE".equals(key)){
				System.out.println("HAS_RUN_USAGE:"+settings.isHasRunUsage());
			}
            // The copy runs only while external storage is mounted. Errors such as a missing file
            // are printed and swallowed, so the preference change itself is not undone.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File sourceFile = settings.configFile;
                // Copies the whole file in 1024-byte chunks and replaces the previous mirror each
                // time.
                try (FileInputStream in = new FileInputStream(sourceFile);
                        FileOutputStream out  = new FileOutputStream(new File(
                        AppConfig.getCacheDir() + File.separator
                                + "anrystar_config" ))) {

                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while((len = in.read(buffer)) != -1){
                        out.write(buffer,0,len);
                        //将刷新该流的缓冲
                        out.flush();
                    }
                }

            }
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
