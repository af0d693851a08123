/*
 * Plain holder whose three fields are all strings kept exactly as received, so any parsing, such
 * as pulling a date or a live temperature out of the text, happens in the callers.
 */
package com.bralara.anrystar.domain;

/**
 * One day of a forecast, as the weather service gives it and as it is cached.
 */
public class WeatherInfoBean {
	private String date;
	private String weather;
	private String temperature;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}
}
