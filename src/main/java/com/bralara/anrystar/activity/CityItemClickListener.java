/*
 * Drives a province, then city, then county drill-down in the weather activity's city list. Each
 * click reads the tapped text. Above county level it steps one level deeper and reloads cityNames.
 * At county level it saves and shows the chosen city and loads its weather. The adapter is
 * replaced after every click so the current cityNames are displayed.
 */
package com.bralara.anrystar.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bralara.anrystar.domain.CityWeatherInfo;
import com.bralara.anrystar.util.NetworkUtil;
import com.bralara.anrystar.util.WeatherUtils;

class CityItemClickListener implements AdapterView.OnItemClickListener {

    final WeatherActivity activity;

    CityItemClickListener(final WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {

        // The cast holds because CityListAdapter builds every row as a plain TextView.
        TextView textView = (TextView) view;
        activity.selectedCity = textView.getText().toString();

        if (activity.currentLevel != null
                && activity.currentLevel.equals("county")) {
            final SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putString("currentCity", activity.selectedCity);
            editor.commit();

            activity.currentCity = activity.selectedCity;
            activity.cityView.setText(activity.selectedCity);

            if (NetworkUtil.isWifiConnected(activity)) {
                activity.refreshWeather();
            } else {
                CityWeatherInfo info = activity.weatherCache.get(activity.currentCity);
                if (info != null) {
                    activity.weatherInfos = info.getWeatherInfos();
                    activity.showWeather();
                } else {
                    activity.showEmptyWeather();
                }
            }
            // The chooser is hidden only after a county has been picked.
            activity.cityListLayout.setVisibility(View.INVISIBLE);
        } else if (activity.currentLevel != null
                && activity.currentLevel.equals("city")) {
            activity.currentLevel = "county";
            activity.cityNames = WeatherUtils.getCountiesOfCity(activity,
                    activity.selectedCity);
        } else if (activity.currentLevel != null
                && activity.currentLevel.equals("province")) {
            activity.currentLevel = "city";
            activity.cityNames = WeatherUtils.getCities(activity,
                    activity.selectedCity);
            // A province with fewer than 3 cities skips the city level and lists all its counties.
            // For example, a province with 2 cities goes straight to its counties.
            if (activity.cityNames.size() < 3) {
                activity.currentLevel = "county";
                activity.cityNames = WeatherUtils.getCountiesOfProvince(
                        activity, activity.selectedCity);
            }
        }

        activity.cityListView.setAdapter(new CityListAdapter(activity));
    }

}
