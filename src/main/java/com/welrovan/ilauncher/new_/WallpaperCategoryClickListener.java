package com.welrovan.ilauncher.new_;

import android.content.Intent;
import android.view.View;

import com.welrovan.ilauncher.new_.utils.StatisticHelper;

class WallpaperCategoryClickListener implements View.OnClickListener
{
    final WallpaperActivityOnline activity;

    WallpaperCategoryClickListener(WallpaperActivityOnline activity)
    {
        this.activity = activity;
    }

    /**
     * Opens the category screen for the clicked row. item.categoryId is the category id and item.name
     * is its name. Rows without a holder or an id do nothing.
     */
    public void onClick(View v)
    {
        WallpaperItemHolder holder = (WallpaperItemHolder) v.getTag();
        if (holder != null)
        {
            String catId = holder.item.categoryId;
            if (catId != null)
            {
                Intent intent = new Intent();
                intent.setClass(activity, WallpaperFallActivity.class);
                intent.putExtra(WallpaperFallActivity.catIdExtra, catId);
                intent.putExtra(WallpaperFallActivity.catNameExtra, holder.item.name);
                StatisticHelper.sendStatistic("WALLPAPER_LIST");
                activity.startActivity(intent);
            }
        }
    }
}
