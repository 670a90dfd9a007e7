/*
 * Handles a click on the theme ad banner, whose view tag must be a ThemeAdHolder; an untagged view
 * does nothing. Every tagged click sends a statistic. The ad event, the browser launch and the
 * list refresh happen only when the activity holds a themeStore ad.
 */
package com.welrovan.ilauncher.new_;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welrovan.ilauncher.new_.data.InmobiAdHelper;
import com.welrovan.ilauncher.new_.utils.StatisticHelper;

class AdBannerClickListener implements View.OnClickListener {
	final ThemeActivity activity;
	AdBannerClickListener(ThemeActivity activity) {
		this.activity = activity;
	}	
	
    @Override
    public void onClick(View view) {
        ThemeAdHolder holder = (ThemeAdHolder) view.getTag();
        if (holder != null) {
            StatisticHelper.sendStatistic("AD_THEME_BANNER");
            if (activity.themeStore != null) {
                InmobiAdHelper.trackEvent(activity.userAgent, activity.themeStore, 8);

                // ACTION_VIEW lets whichever app handles the landing page URI display it.
                Uri uri = Uri.parse(activity.themeStore.landingPage);
                Intent link = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(link);

                activity.listAdapter.notifyDataSetChanged();
            }
        }
    }
}
