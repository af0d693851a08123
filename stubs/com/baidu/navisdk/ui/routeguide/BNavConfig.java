package com.baidu.navisdk.ui.routeguide;

/**
 * Stand-in for the Baidu navigation SDK's guidance settings, which no registry serves: the SDK is not
 * rebuilt; its host sets the locate mode here (2 is the mode without a live signal level).
 */
public class BNavConfig {

    public static int pRGLocateMode;
}
