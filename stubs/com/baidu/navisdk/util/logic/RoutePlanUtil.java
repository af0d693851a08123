package com.baidu.navisdk.util.logic;

import java.util.Locale;

/**
 * Stand-in for the Baidu navigation SDK's route text formatting, which no registry serves: the SDK
 * is not rebuilt; distances and times are written in Chinese units.
 */
public class RoutePlanUtil {

    public enum UnitLangEnum {
        ZH
    }

    /** Appends meters below 1 km ("350米"), else kilometers to one decimal ("1.2公里"). */
    public static void formatDistance(int meters, UnitLangEnum lang, StringBuffer sb) {
        if (meters < 1000) {
            sb.append(meters).append("米");
        } else {
            sb.append(String.format(Locale.US, "%.1f", meters / 1000.0)).append("公里");
        }
    }

    /** Hours and minutes ("1小时5分钟", "25分钟"), "<1分钟" under a minute; style 2 is this Chinese form. */
    public static String formatTime2(int seconds, int style) {
        int minutes = seconds / 60;
        if (minutes < 1) {
            return "<1分钟";
        }
        return (minutes >= 60 ? minutes / 60 + "小时" : "") + minutes % 60 + "分钟";
    }
}
