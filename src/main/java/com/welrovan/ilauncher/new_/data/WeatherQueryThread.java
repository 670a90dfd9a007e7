package com.welrovan.ilauncher.new_.data;

 /**
  * Fetches weather for one chosen city and reports through the forecast handler.
  */
 class WeatherQueryThread extends Thread {
     final WeatherManager weatherManager;
     final String city;
     final String country;

	WeatherQueryThread(WeatherManager weatherManager, String city,
			String country) {
		this.weatherManager = weatherManager;
		this.city = city;
		this.country = country;
	}

	@Override
    public void run() {
		weatherManager.fetchWeather(false, city, country);
    }
}
