/*
 * Maps a chosen index through unitValues to a temperature unit, stores it in activity.unitIndex
 * and saves it under TEMPERATURE_UNIT_KEY. An index past the array's end is ignored.
 */
package com.welrovan.ilauncher.new_;

import com.welrovan.ilauncher.new_.utils.PrefUtils;

class WeatherOptionSelectListener implements ItemSelectListener {
	final SettingWeatherActivity activity;
	WeatherOptionSelectListener(SettingWeatherActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void select(int index) {
        if (index < activity.unitValues.length) {
            int unit = activity.unitValues[index];
            activity.unitIndex = unit;
            PrefUtils.putInt(activity, SettingWeatherActivity.TEMPERATURE_UNIT_KEY, unit);
        }
	}
}
