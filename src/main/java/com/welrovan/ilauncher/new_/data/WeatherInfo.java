/*
 * Mutable weather snapshot that WeatherManager fills from the weather reply JSON. Strings keep the
 * reply's text, except tempC, tempHigh and tempLow, which WeatherManager converts to whole
 * Celsius.
 */
package com.welrovan.ilauncher.new_.data;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class WeatherInfo {
	public String tempF;       // farenheit temperature
	public String tempC;       // celsius temperature
	public String typeCode;
	public String typeText;
	
    public String visibility;
    
	public String tempHigh;
	public String tempLow;

	public String windDir;
	public String windSpeed;
    public String humidity;
    public String sunrise;
    public String sunset;
    
	public String city;
	public String country;
	
    /**
     * Holds -1 when the condition code has no mapped drawable.
     */
    public int iconResId;
    
    /**
     * Copied from the stored row for cached cities; getCurrentWeatherInfo leaves it at 0.
     */
    public long updateTime;
    
	/**
	 * Set by getCurrentWeatherInfo from the condition code, or from the no_data image.
	 */
	public Bitmap icon;

	/**
	 * parseWeather fills this list per city; loadWeatherFile fills the manager's shared forecast
	 * list instead.
	 */
	public ArrayList<ForecastInfo> forecastInfoList = new ArrayList<ForecastInfo>();

	@Override
	public String toString() {
		return "WeatherInfo [temp_f=" + tempF + ", temp_c=" + tempC
				+ ", type_code=" + typeCode + ", type_text=" + typeText
				+ ", visibility=" + visibility + ", temp_high=" + tempHigh
				+ ", temp_low=" + tempLow + ", wind_dir=" + windDir
				+ ", wind_speed=" + windSpeed + ", humidity=" + humidity
				+ ", sunrise=" + sunrise + ", sunset=" + sunset + ", city="
				+ city + ", country=" + country + ", iconResId=" + iconResId
				+ ", updateTime=" + updateTime + ", forecastInfoList="
				+ forecastInfoList + ", icon=" + icon + "]";
	}
	
}
