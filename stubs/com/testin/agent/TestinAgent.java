package com.testin.agent;

import android.content.Context;

/**
 * Stand-in for the Testin crash-reporting agent, which no registry serves: the reporting service is
 * not rebuilt, so these calls report nothing.
 */
public class TestinAgent {

    public static void init(Context context) {
    }

    public static void onStart(Context context) {
    }

    public static void onStop(Context context) {
    }
}
