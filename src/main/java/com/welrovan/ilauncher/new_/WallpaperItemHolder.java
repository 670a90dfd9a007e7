/*
 * Caches a wallpaper category row's icon, title and subtitle with its WallpaperCategory;
 * WallpaperCategoryClickListener reads item from it.
 */
package com.welrovan.ilauncher.new_;

import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.ilauncher.new_.data.WallpaperCategory;

class WallpaperItemHolder
{
    final WallpaperActivityOnline activity;

    WallpaperCategory item;
    TextView title;
    TextView subtitle;
    ImageView icon;

    WallpaperItemHolder(WallpaperActivityOnline activity)
    {
        this.activity = activity;
    }
}
