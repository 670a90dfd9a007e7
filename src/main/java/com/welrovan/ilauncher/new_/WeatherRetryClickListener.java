/*
 * Starts a weather update for its page when the retry button is tapped, the same way the refresh
 * icon does.
 */
package com.welrovan.ilauncher.new_;

import android.view.View;

class WeatherRetryClickListener implements View.OnClickListener
{
    final WeatherPageView page;
    WeatherRetryClickListener(WeatherPageView page)
    {
        this.page = page;
    }
    @Override
    public void onClick(View v)
    {
        page.startRefresh();
    }
}
