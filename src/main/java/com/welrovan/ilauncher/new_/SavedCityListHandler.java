package com.welrovan.ilauncher.new_;

import android.os.Handler;
import android.os.Message;

import com.welrovan.ilauncher.new_.data.WeatherManager;

class SavedCityListHandler extends Handler {
	final SettingWeatherActivity activity;
	SavedCityListHandler(SettingWeatherActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Only the message code equal to reloadCitiesMessage reloads the cities; clearing first keeps the
		// entries from being duplicated.
		if (msg.what == activity.reloadCitiesMessage) {
			activity.cities.clear();
			activity.cities.addAll(WeatherManager.getInstance().getAllWeatherInfos());
			activity.listAdapter.notifyDataSetChanged();
		}
	}
}
