package com.baidu.navisdk.util;

import android.content.res.Resources;

/**
 * Stand-in for the Baidu navigation SDK's device facts, which no registry serves: the SDK is not
 * rebuilt; the screen density is read from the system.
 */
public class SysOSAPI {

    public static float density = Resources.getSystem().getDisplayMetrics().density;
}
