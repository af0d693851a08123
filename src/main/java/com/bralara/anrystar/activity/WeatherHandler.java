/*
 * Reacts to weather messages on the handler's thread according to what. Message 666 shows the
 * loading dialog. Message 1 shows the saved city and its cached forecast, and starts a fresh fetch
 * when Wi-Fi is connected. Message 0, sent by WeatherFetchThread, ends a fetch by showing the
 * weather or an error toast.
 */
package com.bralara.anrystar.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.bralara.anrystar.domain.CityWeatherInfo;
import com.bralara.anrystar.util.CustomToast;
import com.bralara.anrystar.util.LoadingDialog;
import com.bralara.anrystar.util.NetworkUtil;

class WeatherHandler extends Handler {

    final WeatherActivity activity;

    WeatherHandler(final WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        CityWeatherInfo info;
        switch (msg.what) {
        case 666:
            LoadingDialog.show(activity, "加载中...");
            Log.i("fenghuo", "对话框显示...");
            break;
        case 1:
            activity.cityView.setText(activity.currentCity);

            // Cached data is loaded first so that something can be shown even when no Wi-Fi fetch
            // happens.
            info = activity.weatherCache.get(activity.currentCity);
            if (info != null) {
                activity.weatherInfos = info.getWeatherInfos();
            }

            if (NetworkUtil.isWifiConnected(activity)) {
                try {
                    activity.fetchWeather();
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomToast.makeToast(activity, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
            // Shows the empty view when no forecast has been loaded, and the weather otherwise.
            if (activity.weatherInfos == null) {
                activity.showEmptyWeather();
            } else {
                activity.showWeather();
            }
            break;
        case 0:
            // A null obj marks success. Any other obj is the error text to show in a toast. The
            // loading dialog is closed in both cases.
            if (msg.obj == null) {
                activity.showWeather();
            } else {
                final String errorMsg = msg.obj.toString();
                CustomToast.makeToast(activity, errorMsg, Toast.LENGTH_SHORT).show();
                Log.i("fenghuo", "wanglouyichang");
            }

            LoadingDialog.dismiss();
            break;
        default:
            break;
        }
    }

}
