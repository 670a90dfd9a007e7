package com.welrovan.ilauncher.new_;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the name and delete-icon views of one city row.
 */
class CityViewHolder2 {
	final SettingWeatherActivity activity;
	CityViewHolder2(SettingWeatherActivity activity) {
		this.activity = activity;
	}
    public TextView titleView;
    public ImageView iconView;
}
