/*
 * Static settings and helpers: service addresses read from system properties with defaults, the
 * external cache folder, and parsing of the forecast date text into its date and its live
 * temperature.
 */
package com.bralara.anrystar.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class AppConfig {

    /** The weather service's key; a placeholder, since no key is held here. */
    public static String apiKey = "anrystar";

    /** The weather service's base address; the system property anrystar.weather.base sets another. */
    public static String getWeatherBase() {
        return System.getProperty("anrystar.weather.base", "http://api.map.baidu.com");
    }

    /** The update service's address for the update info; the system property anrystar.update.url sets it. */
    public static String getUpdateUrl() {
        return System.getProperty("anrystar.update.url", "");
    }

    /**
     * The app's folder on external storage, without a trailing separator; created when missing.
     * Callers check that the storage is mounted first.
     */
    public static String getCacheDir() {
        // Gives the external storage root plus "/AnryStar"; callers append names that start with a
        // separator.
        File dir = new File(Environment.getExternalStorageDirectory(), "AnryStar");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** The date part of a forecast date: "周一 03月17日 (实时：12℃)" gives "03月17日". */
    public static String extractDate(String forecastDate) {
        String[] parts = forecastDate.split(" ");
        // When the text has no space, the whole string is returned unchanged.
        return parts.length > 1 ? parts[1] : forecastDate;
    }

    /** The live reading of a forecast date: "周一 03月17日 (实时：12℃)" gives "12℃". */
    public static String extractTemperature(String forecastDate) {
        int start = forecastDate.indexOf("实时：");
        int end = forecastDate.indexOf(")", start);
        // A missing marker gives start -1, and indexOf then searches from 0, so start must be
        // checked as well as end.
        if (start < 0 || end < 0) {
            return "";
        }
        // Adding 3 skips the three-character marker itself, leaving only the reading up to the
        // closing parenthesis.
        return forecastDate.substring(start + 3, end);
    }

    /** The service refused the key. No key server exists, so there is no other key to fetch. */
    public static void refreshKeysInBackground() {
        Log.w("AppConfig", "weather service refused the key " + apiKey);
    }
}
