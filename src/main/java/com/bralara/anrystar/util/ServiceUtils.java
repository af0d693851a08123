/*
 * Reports whether a service whose class name exactly equals className appears among the running
 * services that ActivityManager returns.
 */
package com.bralara.anrystar.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ServiceUtils {
	
	
	  /**
     * 判断服务是否开启
     */
    public static boolean isServiceRunning(Context context,final String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(100);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)  == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

}
