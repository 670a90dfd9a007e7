/*
 * Handles a tap on the wallpaper ad banner. It reports the ad with event code 8 through
 * InmobiAdHelper and sends a statistic. It then opens the ad's landing page with ACTION_VIEW and
 * asks the list to rebind.
 */
package com.welrovan.ilauncher.new_;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welrovan.ilauncher.new_.data.InmobiAdHelper;
import com.welrovan.ilauncher.new_.utils.StatisticHelper;

class WallpaperBannerClickListener implements View.OnClickListener
{
    final WallpaperActivityOnline activity;

    WallpaperBannerClickListener(WallpaperActivityOnline activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        WallpaperBannerHolder holder = (WallpaperBannerHolder) v.getTag();
        // Only a view whose tag holds a banner holder with an ad reacts.
        if (holder != null && holder.item != null)
        {
            InmobiAdHelper.trackEvent(activity.userAgent, holder.item, 8);
            StatisticHelper.sendStatistic("AD_WALLPAPER_BANNER");
            Uri uri = Uri.parse(holder.item.landingPage);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(it);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
