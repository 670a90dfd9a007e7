/*
 * Holds the name text and delete icon of one saved-city row, kept as the row's tag.
 */
package com.welrovan.ilauncher.new_;

import android.widget.ImageView;
import android.widget.TextView;

class SavedCityViewHolder {
	final SettingWeatherActivity activity;
	SavedCityViewHolder(SettingWeatherActivity activity) {
		this.activity = activity;
	}
    public TextView titleView;
    public ImageView iconView;
}
