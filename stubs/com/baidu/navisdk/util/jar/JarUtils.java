package com.baidu.navisdk.util.jar;

import android.content.Context;
import android.content.res.Resources;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Stand-in for the Baidu navigation SDK's access to its packaged resources, which no registry
 * serves: the SDK is not rebuilt; its host hands in the app's resources with init(Context), as the
 * SDK does at its start.
 */
public class JarUtils {

    private static Resources resources;

    public static void init(Context context) {
        resources = context.getResources();
    }

    public static Resources getResources() {
        return resources;
    }

    public static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
