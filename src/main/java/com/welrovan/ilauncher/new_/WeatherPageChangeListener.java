/*
 * When the weather pager settles on a page, shows that location's city, moves the indicators and
 * rebinds the page.
 */
package com.welrovan.ilauncher.new_;

import android.util.Log;

import com.welrovan.ilauncher.new_.widget.ScrollListener;

class WeatherPageChangeListener implements ScrollListener {
    final WeatherDetailActivity activity;

    WeatherPageChangeListener(WeatherDetailActivity actv) {
        activity = actv;
    }

    @Override
    public void onScroll(int focusPageIndex) {
        Log.i(activity.TAG, "focusPageIndex=" + focusPageIndex);
        // Out-of-range indexes are ignored. pageItems is read at the same index, so it must be at
        // least as long as locations.
        if (activity.locations.size() > focusPageIndex) {
            String cityname = activity.locations.get(focusPageIndex).city;
            activity.weatherText.setText(cityname);
            activity.updateIndicators(focusPageIndex);
            activity.pageItems.get(focusPageIndex).refresh();
        }
    }
}
