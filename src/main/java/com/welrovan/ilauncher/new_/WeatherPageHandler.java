/*
 * Handles the result of a page's weather update: startRefresh registers this handler with code 4.
 * The handler stops the refresh spin, swaps in the manager's stored WeatherInfo, and redraws the
 * page.
 */
package com.welrovan.ilauncher.new_;

import android.os.Handler;
import android.os.Message;

class WeatherPageHandler extends Handler {

	final WeatherPageView page;

	WeatherPageHandler(WeatherPageView page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 4:
			page.refreshIcon.clearAnimation();

			// City and country are saved first because page.weather is replaced. When the new
			// entry has no temperature, they are copied back so a later refresh still asks for the
			// same place.
			String city = page.weather.city;
			String country = page.weather.country;
			page.weather = com.welrovan.ilauncher.new_.data.WeatherManager
					.getInstance().getWeatherInfo(city, country);

			if (page.weather.tempC == null) {
				page.weather.city = city;
				page.weather.country = country;
				page.temperatureText.setText("0");
				page.temperatureRangeText.setText(R.string.unKnow);
			} else {
				page.bindData();
				page.rootView.invalidate();
			}
			break;

		}
	}
}
