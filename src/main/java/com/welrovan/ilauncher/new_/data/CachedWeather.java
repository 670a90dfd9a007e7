/*
 * One cached city's raw weather reply JSON plus its update time.
 */
package com.welrovan.ilauncher.new_.data;

public class CachedWeather {
	public String city;
	public String country;
	public String data;
	public long updateTime;
}
