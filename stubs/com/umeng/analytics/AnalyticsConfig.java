package com.umeng.analytics;

/**
 * Stand-in for the umeng analytics SDK's configuration, which no registry serves: nothing is sent,
 * so there is nothing to encrypt.
 */
public class AnalyticsConfig {

    public static void enableEncrypt(boolean enable) {
    }
}
