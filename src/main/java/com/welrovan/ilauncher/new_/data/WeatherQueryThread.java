/*
 * Runs one non-current weather fetch off the calling thread and hands the city and its handler
 * straight to fetchWeather. The reply is therefore cached in the database and never written to the
 * current-location file.
 */
package com.welrovan.ilauncher.new_.data;

import android.os.Handler;

 /**
  * Fetches weather for one chosen city and reports through its own handler.
  */
 class WeatherQueryThread extends Thread {
     final WeatherManager weatherManager;
     final String city;
     final String country;
     final Handler handler;
     final int what;

	WeatherQueryThread(WeatherManager weatherManager, String city,
			String country, Handler handler, int what) {
		this.weatherManager = weatherManager;
		this.city = city;
		this.country = country;
		this.handler = handler;
		this.what = what;
	}

	@Override
    public void run() {
		weatherManager.fetchWeather(false, city, country, handler, what);
    }
}
