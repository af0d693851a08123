package com.bralara.anrystar.activity;

import com.bralara.anrystar.domain.CityWeatherInfo;

import java.util.HashMap;

/**
 * Fixes the generic argument to a map from String to CityWeatherInfo; the activity is only stored.
 */
class CityWeatherMapTypeToken extends com.b.a.c.a_2<HashMap<String, CityWeatherInfo>> {

	CityWeatherMapTypeToken(MainActivity activity) {
        this.activity = activity;
    }
	final MainActivity activity;
}
