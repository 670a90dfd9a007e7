/*
 * Opens WallpaperPreviewActivity for a clicked picture. The picture id is taken from the view's
 * String tag and passed as picIdExtra after a WALLPAPER_PREVIEW statistic is sent. A view with no
 * tag does nothing.
 */
package com.welrovan.ilauncher.new_;

import android.content.Intent;
import android.view.View;

import com.welrovan.ilauncher.new_.utils.StatisticHelper;

class WallpaperClickListener implements View.OnClickListener
{
    final WallpaperActivity activity;

    WallpaperClickListener(WallpaperActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        String id = (String) v.getTag();
        if (id != null)
        {
            StatisticHelper.sendStatistic("WALLPAPER_PREVIEW");
            Intent intent = new Intent();
            intent.setClass(activity, WallpaperPreviewActivity.class);
            intent.putExtra(WallpaperPreviewActivity.picIdExtra, id);
            activity.startActivity(intent);
        }
    }
}
