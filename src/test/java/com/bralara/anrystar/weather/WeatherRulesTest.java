/*
 * Checks, without any screen, the parsing rules for the weather JSON and for the forecast date
 * string. It runs under Robolectric, which supplies Android's org.json at test time.
 */
package com.bralara.anrystar.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.bralara.anrystar.util.AppConfig;
import com.bralara.anrystar.util.WeatherUtils;
import com.bralara.anrystar.domain.WeatherInfoBean;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherRulesTest {

    @Test
    public void parseWeatherReadsEveryDayOfASuccessOnly() throws Exception {
        List<WeatherInfoBean> days = WeatherUtils.parseWeather("{\"status\":\"success\",\"results\":[{\"currentCity\":\"海淀区\","
                + "\"weather_data\":[{\"date\":\"周一 03月17日 (实时：12℃)\",\"weather\":\"晴\",\"temperature\":\"12 ~ 2℃\"},"
                + "{\"date\":\"周二\",\"weather\":\"阴\",\"temperature\":\"9 ~ 1℃\"}]}]}");
        assertEquals(2, days.size());
        assertEquals("周二|阴|9 ~ 1℃", days.get(1).getDate() + "|" + days.get(1).getWeather() + "|" + days.get(1).getTemperature());

        // A status other than success gives null, not an empty list.
        assertNull(WeatherUtils.parseWeather("{\"status\":\"No result available\"}"));
        try {
            // A day without a temperature makes parseWeather throw instead of skipping that day.
            WeatherUtils.parseWeather("{\"status\":\"success\",\"results\":[{\"weather_data\":[{\"date\":\"周一\",\"weather\":\"晴\"}]}]}");
            fail("a day without temperature is accepted");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void forecastDateGivesItsDateAndLiveReading() {
        assertEquals("03月17日", AppConfig.extractDate("周一 03月17日 (实时：12℃)"));
        assertEquals("12℃", AppConfig.extractTemperature("周一 03月17日 (实时：12℃)"));
        // A date with no live-reading part comes back whole, and its temperature comes back as an
        // empty string rather than null.
        assertEquals("周二", AppConfig.extractDate("周二"));
        assertEquals("", AppConfig.extractTemperature("周二"));
    }
}
