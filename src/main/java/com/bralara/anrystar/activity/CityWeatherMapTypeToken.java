/*
 * Gson TypeToken that captures HashMap<String, CityWeatherInfo>, the type Gson needs to rebuild a
 * city-to-weather map from JSON.
 */
package com.bralara.anrystar.activity;

import com.bralara.anrystar.domain.CityWeatherInfo;

import java.util.HashMap;

class CityWeatherMapTypeToken extends com.google.gson.reflect.TypeToken<HashMap<String, CityWeatherInfo>> {

	CityWeatherMapTypeToken(MainActivity activity) {
        this.activity = activity;
    }
	final MainActivity activity;
}
