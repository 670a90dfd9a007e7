/*
 * Runs the current-location fetch on its own thread. fetchWeather then notifies the handler stored
 * by updateCurrentWeather, not one passed here.
 */
package com.welrovan.ilauncher.new_.data;

 class WeatherRefreshThread extends Thread {
     final WeatherManager weatherManager;
     final CityInfo cityInfo;

	WeatherRefreshThread(WeatherManager weatherManager, CityInfo cityInfo) {
		this.weatherManager = weatherManager;
		this.cityInfo = cityInfo;
	}

	@Override
    public void run() {
		weatherManager.fetchWeather(true, cityInfo.name, cityInfo.country, null, 0);
    }
}
