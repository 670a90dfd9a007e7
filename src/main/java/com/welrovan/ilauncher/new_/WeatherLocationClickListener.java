/*
 * Opens the city list and closes the weather settings screen, but only once the city database is
 * ready; until then clicks do nothing.
 */
package com.welrovan.ilauncher.new_;

import android.content.Intent;
import android.view.View;

import com.welrovan.ilauncher.new_.data.CityDatabase;
import com.welrovan.ilauncher.new_.utils.StatisticHelper;

class WeatherLocationClickListener implements View.OnClickListener {
	final SettingWeatherActivity activity;
	WeatherLocationClickListener(SettingWeatherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (CityDatabase.getInstance().isDatabaseReady()) {
			Intent intent = new Intent(activity, CityListActivity.class);
			StatisticHelper.sendStatistic("SETTING_WEATHER_LOCATION");
			activity.startActivity(intent);
			// Finishing removes the settings screen from the back stack.
			activity.finish();
		}
	}
}
