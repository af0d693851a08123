package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's initializer, which no registry serves: the map engine is not
 * rebuilt, so there is nothing to initialize.
 */
public class SDKInitializer {

    /**
     * Returns at once in this stub, unlike the Baidu map SDK, whose initialize sets up its engine
     * before any map view can be made.
     */
    public static void initialize(Context context) {
    }
}
