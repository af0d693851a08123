/*
 * Holds one city's weather: the time its data was last refreshed and a list of WeatherInfoBean
 * entries, through plain getters and setters.
 */
package com.bralara.anrystar.domain;

import java.util.List;

/**
 *    
 * 类名：CityWeatherInfo 
 * 描述：一个城市的天气数据
 */
public class CityWeatherInfo {
    
    private long refurbishTime;//更新天气的时间
    private List<WeatherInfoBean> weatherInfos;
    
	public long getRefurbishTime() {
		return refurbishTime;
	}
	public void setRefurbishTime(long refurbishTime) {
		this.refurbishTime = refurbishTime;
	}
	public List<WeatherInfoBean> getWeatherInfos() {
		return weatherInfos;
	}
	public void setWeatherInfos(List<WeatherInfoBean> weatherInfos) {
		this.weatherInfos = weatherInfos;
	}
}
