/*
 * Background thread that fetches weather for the saved current city. It stores the result with a
 * refresh time in the activity's cityWeatherMap and saves the whole map as JSON through
 * AppSettings. It then sends message 1 to MainActivity's handler, which reloads the weather text
 * on the main thread. Any exception is printed and skips the save and the message.
 */
package com.bralara.anrystar.activity;

import android.content.SharedPreferences;

import com.bralara.anrystar.domain.CityWeatherInfo;
import com.bralara.anrystar.domain.WeatherInfoBean;
import com.bralara.anrystar.util.AppSettings;
import com.bralara.anrystar.util.DateUtils2;
import com.bralara.anrystar.util.JsonUtils;
import com.bralara.anrystar.util.WeatherUtils;

import java.util.List;

class WeatherLoadThread extends Thread {

	WeatherLoadThread(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public void run() {
		SharedPreferences preferences = AppSettings
				.getWeatherPreferences(activity);

		// The saved city falls back to a fixed default district when none is stored.
		activity.currentCity = preferences.getString("currentCity", "海淀区");
		String city = activity.currentCity;
		try {
			if (city == null)
				return;

			List<WeatherInfoBean> weatherInfos = WeatherUtils.parseWeather(WeatherUtils.fetchWeather(activity.currentCity));
			CityWeatherInfo cwi = new CityWeatherInfo();
			// The refresh time is kept in whole seconds: 1700000000123 ms becomes 1700000000.
			cwi.setRefurbishTime(System.currentTimeMillis() / 1000L);
			cwi.setWeatherInfos(weatherInfos);
			WeatherInfoBean todayInfo = weatherInfos.get(0);
			// When the first entry has no "~" range, its temperature is replaced by the one from
			// the entry whose date contains today's Chinese weekday name.
			if (!todayInfo.getTemperature().contains("~")) {
				for (WeatherInfoBean info : weatherInfos) {
					if (info.getDate().contains(DateUtils2.getChineseWeekday())) {
						todayInfo.setTemperature(info.getTemperature());
					}
				}
			}

			activity.cityWeatherMap.put(activity.currentCity, cwi);
			String jsonString = JsonUtils.toJson(activity.cityWeatherMap);
			AppSettings.getInstance(activity).setCityWeatherInfos(jsonString);

			// The handler is messaged last, after the map has been saved.
			MainActivity.handler.sendEmptyMessage(1);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	final MainActivity activity;
}
