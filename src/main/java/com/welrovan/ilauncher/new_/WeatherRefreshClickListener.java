/*
 * Starts a weather update for its page when the refresh icon is tapped.
 */
package com.welrovan.ilauncher.new_;

import android.view.View;

class WeatherRefreshClickListener implements View.OnClickListener
{
    final WeatherPageView page;
    WeatherRefreshClickListener(WeatherPageView pV)
    {
        page = pV;
    }
    @Override
    public void onClick(View v)
    {
        page.startRefresh();
    }
}
