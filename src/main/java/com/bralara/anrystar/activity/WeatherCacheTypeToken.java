/*
 * Gson reads the map type from this subclass's generic superclass, so the cache can be
 * deserialized as HashMap<String, CityWeatherInfo>.
 */
package com.bralara.anrystar.activity;

import com.bralara.anrystar.domain.CityWeatherInfo;

import java.util.HashMap;

// Captures the generic type of the per-city weather cache.
class WeatherCacheTypeToken extends com.google.gson.reflect.TypeToken<HashMap<String, CityWeatherInfo>> {

    final WeatherActivity activity;

    WeatherCacheTypeToken(final WeatherActivity activity) {
        this.activity = activity;
    }

}
