/*
 * Weather and location helpers for the weather screen. fetchWeather gets raw JSON for a city name
 * and parseWeather turns it into one WeatherInfoBean per day, while getCurrentCity supplies a
 * place name from the last known location. getProvinces, getCities and the two county lookups each
 * read the bundled citycode.xml asset from the start with a pull parser. setWeatherIcon and
 * setWeatherBackground map a Chinese weather description to drawables by substring match.
 */
package com.bralara.anrystar.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Xml;
import android.widget.ImageView;

import com.bralara.anrystar.R;
import com.bralara.anrystar.domain.WeatherInfoBean;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class WeatherUtils {
    /**
     * @param city
     * @return 返回 http查询得到的结果
     */
    public static String fetchWeather(String city) throws IOException {
        HttpClient http = new DefaultHttpClient();
        HttpClientParams.setCookiePolicy(http.getParams(), CookiePolicy.BROWSER_COMPATIBILITY);
        // The one-argument encode uses the platform default charset, so non-ASCII city names
        // become percent-escaped bytes of that charset.
        city = URLEncoder.encode(city);
        // Asks for JSON output; the base URL and the key are both read from AppConfig on every
        // call, so a key changed there is used by the next request.
        HttpGet httpGet = new HttpGet(AppConfig.getWeatherBase() + "/telematics/v3/weather?location=" + city +"&output=json&ak=" + AppConfig.apiKey);

        HttpResponse response = http.execute(httpGet);
        String result = null;
        // Any status other than 200 yields null rather than an exception, so callers must check
        // for null; network failures still throw IOException.
        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            byte[] data = StreamUtils.readStreamToBytes(response.getEntity().getContent());
            // Bytes are decoded with the platform default charset.
            result = new String(data);
        }
        return result;
    }

    /**
     * @param json 待解析的文本格式的json字符串
     * @return status 不为 success 时返回null，
     * 注意: 当天天气是 results[0].weather_data[] 第一条数据
     * @throws JSONException
     */
    public static List<WeatherInfoBean> parseWeather(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        // getString throws JSONException when status is missing, so such a body fails instead of
        // returning null.
        String status = object.getString("status");
        if("success".equals(status)) {
            // Only the first entry of results is used; an empty results array throws.
            JSONObject resultObj = object.getJSONArray("results").getJSONObject(0);
            JSONArray datas = resultObj.getJSONArray("weather_data");

            // Beans keep the array order of weather_data, so list index i matches day i of the
            // response.
            List<WeatherInfoBean> list = new ArrayList<WeatherInfoBean>();
            // for循环只要遍历到一条发生异常， 就整体抛出异常
            for(int i=0; i<datas.length(); i++) {
                JSONObject day = datas.getJSONObject(i);

                WeatherInfoBean infoBean = new WeatherInfoBean();
                list.add(infoBean);
                infoBean.setDate(day.getString("date"));
                infoBean.setWeather(day.getString("weather"));
                infoBean.setTemperature(day.getString("temperature"));
            }
            return list;
        } else {
            // Any other status starts a background refresh of the AppConfig keys; the next
            // fetchWeather reads whatever key is set by then.
            AppConfig.refreshKeysInBackground();

            return null;
        }
    }


    /** 根据gps获取当前定位的城市 */
    public static String getCurrentCity(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);

        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // The criteria only rank providers; passing true limits the choice to providers currently
        // switched on, and null comes back when none is.
        String provider = manager.getBestProvider(criteria, true);

        if (provider == null) {
            System.out.println("provider == null");
            return null;
        }
        // Uses the cached last fix rather than requesting a new one, so the result reflects
        // wherever the device was last located, and is null when that provider holds no fix.
        Location location = manager.getLastKnownLocation(provider);
        if (location == null) {
            System.out.println("location == null");
            return null;
        }
        if (location != null) {
            System.out.println("location != null");
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            Geocoder gc = new Geocoder(context, Locale.getDefault());
            try {
                // Asks for a single address; an empty list falls through to the final null.
                List<Address> locationList = gc.getFromLocation(latitude, longitude, 1);
                if (locationList.size() > 0) {
                    Address address = locationList.get(0);
                    // Sub-locality is preferred over locality; getLocality may itself be null,
                    // which is returned as is.
                    if (address.getSubLocality() != null) {
                        return address.getSubLocality();
                    }
                    return address.getLocality();
                }
            } catch (IOException e) {
                // An IOException from the lookup returns null, like the other no-city cases.
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    // 查询 省份名称集合
    public static List<String> getProvinces(Context context) {
        AssetManager assets = context.getAssets();
        // try-with-resources closes the asset stream on every exit, including the early returns
        // and exceptions.
        try (InputStream in = assets.open("citycode.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "utf-8");

            int eventType = parser.getEventType();

            List<String> provinces = new ArrayList<String>();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Every province start tag adds its name attribute in document order;
                        // nested city and county tags are passed over.
                        if ("province".equals(parser.getName())) {
                            String province = parser.getAttributeValue(parser.getNamespace(), "name");
                            provinces.add(province);
                        }
                        break;
                }
                eventType = parser.next(); // 循环解析整个xml文件
            }
            return provinces;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 查询 某省份的下的城市集合
    public static List<String> getCities(Context context, String province) {
        AssetManager assets = context.getAssets();
        try (InputStream in = assets.open("citycode.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "utf-8");

            int eventType = parser.getEventType();

            // Stays null when no province matches, so null means either no match or a parse
            // failure.
            List<String> cities = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // The match is by exact name attribute, and only the first matching
                        // province is read.
                        if ("province".equals(parser.getName())
                                && province.equals(parser.getAttributeValue(parser.getNamespace(), "name"))) {
                            cities = new ArrayList<String>();
                            // The inner loop starts on the matched province tag itself and
                            // advances event by event until the next province end tag, gathering
                            // every city start tag in between; nested county tags are skipped.
                            while (true) {
                                if (eventType == XmlPullParser.END_TAG
                                        && "province".equals(parser.getName())) {
                                    break;
                                }
                                if (eventType == XmlPullParser.START_TAG && "city".equals(parser.getName())) {
                                    String city = parser.getAttributeValue(parser.getNamespace(), "name");
                                    cities.add(city);
                                }
                                eventType = parser.next();
                            }
                            // Returns at once, so a later province with the same name is never
                            // read.
                            return cities;
                        }
                        break;
                }
                eventType = parser.next();
            }
            return cities;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 查询 某城市的下的区县集合
    public static List<String> getCountiesOfCity(Context context, String city) {
        AssetManager assets = context.getAssets();
        try (InputStream in = assets.open("citycode.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "utf-8");

            int eventType = parser.getEventType();

            List<String> counties = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Same scan as getCities one level down: the first city with this exact
                        // name anywhere in the file supplies the result, so a city name repeated
                        // under two provinces resolves to the first.
                        if ("city".equals(parser.getName())
                                && city.equals(parser.getAttributeValue(parser.getNamespace(), "name"))) {
                            counties = new ArrayList<String>();
                            while (true) {
                                if (eventType == XmlPullParser.END_TAG
                                        && "city".equals(parser.getName())) {
                                    break;
                                }
                                if (eventType == XmlPullParser.START_TAG && "county".equals(parser.getName())) {
                                    String county = parser.getAttributeValue(parser.getNamespace(), "name");
                                    counties.add(county);
                                }
                                eventType = parser.next();
                            }
                            return counties;
                        }
                        break;
                }
                eventType = parser.next();
            }
            // Null when no city has this name.
            return counties;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 查询 某省份的下的所有区县集合
    public static List<String> getCountiesOfProvince(Context context, String province) {
        AssetManager assets = context.getAssets();
        try (InputStream in = assets.open("citycode.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "utf-8");

            int eventType = parser.getEventType();

            List<String> counties = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("province".equals(parser.getName())
                                && province.equals(parser.getAttributeValue(parser.getNamespace(), "name"))) {
                            counties = new ArrayList<String>();
                            while (true) {
                                if (eventType == XmlPullParser.END_TAG
                                        && "province".equals(parser.getName())) {
                                    break;
                                }
                                // Counties are gathered straight from every city inside the
                                // province, so the list runs across all its cities in document
                                // order; the city tags themselves are not recorded.
                                if (eventType == XmlPullParser.START_TAG && "county".equals(parser.getName())) {
                                    String county = parser.getAttributeValue(parser.getNamespace(), "name");
                                    counties.add(county);
                                }
                                eventType = parser.next();
                            }
                            return counties;
                        }
                        break;
                }
                eventType = parser.next();
            }
            return counties;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setWeatherIcon(ImageView iv_weather_day_icon, String weather) {
        // Only the first four characters are checked, so a changing description is judged by its
        // start: 小雨转中雨 is cut to 小雨转中 and matches 小雨.
        if (weather.length() > 4) {
            weather = weather.substring(0, 4);
        }
        // Branches are tried in order and the first substring hit wins; 晴 is tested first, so 多云转晴
        // gets the sunny icon, and 雷阵雨 is tested before 阵雨 so thunderstorms keep their own icon.
        if (weather.contains("晴")) {
            iv_weather_day_icon.setImageResource(R.drawable.ico_weather_qing);
        } else if (weather.contains("多云")) {
            iv_weather_day_icon.setImageResource(R.drawable.ico_weather_duoyun);
        } else if (weather.contains("雷阵雨")) {
            iv_weather_day_icon.setImageResource(R.drawable.ico_weather_leizhenyu);
        } else if (weather.contains("小雨") || weather.contains("阵雨")) {
            iv_weather_day_icon.setImageResource(R.drawable.ico_weather_xiaoyu);
        } else if (weather.contains("阴")) {
            iv_weather_day_icon.setImageResource(R.drawable.ico_weather_yun);
        } else if (weather.contains("中雨")) {
            iv_weather_day_icon.setImageResource(R.drawable.ico_weather_zhongyu);
        } else if (weather.contains("大雨")) {
            iv_weather_day_icon.setImageResource(R.drawable.ico_weather_dayu);
        } else if (weather.contains("小雪") || weather.contains("阵雪")) {
            iv_weather_day_icon.setImageResource(R.drawable.ico_weather_xiaoxue);
        } else if (weather.contains("雨夹雪")) {
            iv_weather_day_icon.setImageResource(R.drawable.ico_weather_yujiaxue);
        } else if (weather.contains("中雪")) {
            iv_weather_day_icon.setImageResource(R.drawable.ico_weather_zhongxue);
        } else if (weather.contains("大雪")) {
            iv_weather_day_icon.setImageResource(R.drawable.ico_weather_daxue);
        } else if (weather.contains("暴雨") || weather.contains("大暴雨") || weather.contains("特大暴雨")) {
            iv_weather_day_icon.setImageResource(R.drawable.ico_weather_baoyu);
        } else if (weather.contains("暴雪")) {
            iv_weather_day_icon.setImageResource(R.drawable.ico_weather_baoxue);
        } else if (weather.contains("雾")) {
            iv_weather_day_icon.setImageResource(R.drawable.ico_weather_wu);
        } else if (weather.contains("冻雨")) {
            iv_weather_day_icon.setImageResource(R.drawable.ico_weather_dongyu);
        } else if (weather.contains("浮尘") || weather.contains("扬沙") || weather.contains("霾")) {
            iv_weather_day_icon.setImageResource(R.drawable.ico_weather_fuchen);
        } else if (weather.contains("沙尘暴") || weather.contains("强沙尘暴")) {
            iv_weather_day_icon.setImageResource(R.drawable.ico_weather_shachenbao);
        } else {
            // Texts that match no keyword get the default icon.
            iv_weather_day_icon.setImageResource(R.drawable.ico_weather_default);
        }
    }

    public static void setWeatherBackground(ImageView iv_weather_day_background, String weather) {
        // Unlike setWeatherIcon, the whole text is searched, and 晴 wins first: both 阴转晴 and 晴转阵雨
        // get the sunny background.
        if (weather.contains("晴")) {
            iv_weather_day_background.setBackgroundResource(R.drawable.bg_weather_qing);
        } else if (weather.contains("阴")) {
            iv_weather_day_background.setBackgroundResource(R.drawable.bg_weather_yin);
        } else if (weather.contains("雨") || weather.contains("阵雨") || weather.contains("雷") || weather.contains("雪")) {
            iv_weather_day_background.setBackgroundResource(R.drawable.bg_weather_yu);
        }else{
            // Everything else, such as 多云 or 雾, falls back to the sunny background.
            iv_weather_day_background.setBackgroundResource(R.drawable.bg_weather_qing);
        }
    }
}
