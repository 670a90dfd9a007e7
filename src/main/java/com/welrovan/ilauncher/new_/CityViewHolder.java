/*
 * Holds one city row's name view and the city bound to it, for reuse and clicks.
 */
package com.welrovan.ilauncher.new_;

import android.widget.TextView;

import com.welrovan.ilauncher.new_.data.CityInfo;

class CityViewHolder {

    public TextView nameView;
    public CityInfo city;
    final CityListActivity activity;

    CityViewHolder(CityListActivity topLevel) {
        activity = topLevel;
    }
}
