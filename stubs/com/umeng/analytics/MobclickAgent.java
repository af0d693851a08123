package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the umeng analytics SDK, which no registry serves: the analytics service is not
 * rebuilt, so these calls record nothing.
 */
public class MobclickAgent {

    public static void updateOnlineConfig(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
