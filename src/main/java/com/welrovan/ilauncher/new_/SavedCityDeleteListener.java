/*
 * Deletes the saved city at a fixed list position when its delete icon is clicked, then asks the
 * activity's handler to reload the list.
 */
package com.welrovan.ilauncher.new_;

import android.util.Log;
import android.view.View;

import com.welrovan.ilauncher.new_.data.WeatherManager;

class SavedCityDeleteListener implements View.OnClickListener {
	final SavedCityListAdapter adapter;
	/**
	 * Captured when the row was bound; the reload after deletion rebinds the rows, so each new
	 * listener gets its current position.
	 */
	final int position;
	SavedCityDeleteListener(SavedCityListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Log.v("CityListAdapter", "你点击了按钮" + position + "||city=" + adapter.activity.cities.get(position).city +"|country="+adapter.activity.cities.get(position).country);
		WeatherManager.getInstance().deleteWeather(adapter.activity.cities.get(position).city,adapter.activity.cities.get(position).country);
		// The message code equals reloadCitiesMessage, so the handler reloads cities and refreshes the
		// list.
		adapter.activity.handler.sendEmptyMessage(adapter.activity.reloadCitiesMessage);
	}
}
