/*
 * Caches the banner row's icon and title and the AdInfo shown; WallpaperBannerClickListener reads
 * the ad from item.
 */
package com.welrovan.ilauncher.new_;

import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.ilauncher.new_.data.AdInfo;

class WallpaperBannerHolder
{
    final WallpaperActivityOnline activity;

    AdInfo item;
    TextView title;
    ImageView icon;

    WallpaperBannerHolder(WallpaperActivityOnline activity)
    {
        this.activity = activity;
    }
}
