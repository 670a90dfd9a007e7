/*
 * Backs the saved-city list with activity.cities, which SavedCityListHandler refills. Each row
 * shows a city name and a delete icon wired to SavedCityDeleteListener.
 */
package com.welrovan.ilauncher.new_;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class SavedCityListAdapter extends BaseAdapter {
	final SettingWeatherActivity activity;
	private LayoutInflater inflater;
	
	public SavedCityListAdapter(SettingWeatherActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return activity.cities.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the city entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SavedCityViewHolder holder;
		if (convertView == null) {
			// A new row gets a holder stored as its tag, so recycled rows skip the findViewById
			// lookups.
			convertView = inflater.inflate(R.layout.city_item, null);
			holder = new SavedCityViewHolder(activity);
			holder.titleView = (TextView) convertView.findViewById(R.id.city_name);
			holder.iconView = (ImageView) convertView.findViewById(R.id.city_icon);

			convertView.setTag(holder);
		} else {
			holder = (SavedCityViewHolder) convertView.getTag();
		}
		holder.titleView.setText(activity.cities.get(position).city);
		// A fresh listener is set on every bind; without it, a recycled row would delete the city
		// it showed before.
		holder.iconView.setOnClickListener(new SavedCityDeleteListener(this, position));
		return convertView;
	}
}
