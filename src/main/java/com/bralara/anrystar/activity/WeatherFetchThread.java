/*
 * Fetches the forecast on a worker thread and posts the outcome to the activity's handler as what
 * 0 messages. Without Wi-Fi it first waits for mobile data. It then reads the current city,
 * fetches and parses the weather JSON, and on success stores the list both in
 * activity.weatherInfos and in the cache, stamped with the current time in seconds.
 */
package com.bralara.anrystar.activity;

import android.os.Message;

import com.bralara.anrystar.domain.CityWeatherInfo;
import com.bralara.anrystar.domain.WeatherInfoBean;
import com.bralara.anrystar.util.LoadingDialog;
import com.bralara.anrystar.util.NetworkUtil;
import com.bralara.anrystar.util.WeatherUtils;

import java.util.List;

class WeatherFetchThread extends Thread {

    final WeatherActivity activity;

    WeatherFetchThread(final WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        String json;
        Message msg;
        List<WeatherInfoBean> infos;
        CityWeatherInfo info;

        try {
            // Polls once a second, for up to 5 seconds, until mobile data is enabled, then waits 2
            // seconds more. For example, if data never comes on, the thread sleeps about 7 seconds
            // before fetching.
            if (!NetworkUtil.isWifiConnected(activity)) {
                int i = 0;
                while (!NetworkUtil.isMobileDataEnabled(activity) && i < 5) {
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    i++;
                }
                try {
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Falls back to the city name shown on screen when no city has been saved.
            activity.currentCity = activity.preferences.getString(
                    "currentCity", activity.cityView.getText().toString());
            json = WeatherUtils.fetchWeather(activity.currentCity);
            infos = WeatherUtils.parseWeather(json);
            // A null parse result leaves the previous weatherInfos and the cache entry unchanged.
            if (infos != null) {
                activity.weatherInfos = infos;

                info = new CityWeatherInfo();
                info.setRefurbishTime(System.currentTimeMillis() / 1000L);
                info.setWeatherInfos(activity.weatherInfos);
                activity.weatherCache.put(activity.currentCity, info);
            }

            LoadingDialog.dismiss();

            NetworkUtil.disableMobileData(activity);
        } catch (Exception e) {
            e.printStackTrace();
            msg = Message.obtain(activity.handler, 0, "网络异常");
            activity.handler.sendMessage(msg);
        }

        // This message is also sent after a caught exception, so a failed fetch posts the error
        // text first and then a null message.
        msg = Message.obtain(activity.handler, 0, null);
        activity.handler.sendMessage(msg);
    }

}
