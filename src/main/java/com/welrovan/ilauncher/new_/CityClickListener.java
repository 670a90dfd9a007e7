/*
 * Handles a tap on a city row: it reads the row's holder from the view tag, stores the chosen
 * city, and closes the city list.
 */
package com.welrovan.ilauncher.new_;

import android.view.View;

import com.welrovan.ilauncher.new_.data.LocationManager;
import com.welrovan.ilauncher.new_.data.WeatherManager;

class CityClickListener implements View.OnClickListener {
    final CityListActivity activity;

    CityClickListener(CityListActivity topLevel) {
        activity = topLevel;
    }

    @Override
    public void onClick(View v) {
        CityViewHolder holder = (CityViewHolder) v.getTag();
        // A view without a holder tag is ignored, and the activity stays open.
        if (holder != null) {
            // In current-city mode the choice is also saved as the current city. Both branches
            // save empty weather for the city before finishing.
            if (activity.showCurrentCity) {
                LocationManager.getInstance().saveCurrentCity(activity, holder.city.name, holder.city.country);
                WeatherManager.getInstance().saveEmptyWeather(holder.city.name, holder.city.country);
            } else {
                WeatherManager.getInstance().saveEmptyWeather(holder.city.name, holder.city.country);
            }
            activity.finish();
        }
    }
}
