/*
 * Opens the preview screen when a grid image is tapped. It reads the WallpaperImage the adapter
 * stored as the view's tag, records a preview statistic, and passes the image id, small URL and
 * full URL as intent extras.
 */
package com.welrovan.ilauncher.new_;

import android.content.Intent;
import android.view.View;

import com.welrovan.ilauncher.new_.data.WallpaperImage;
import com.welrovan.ilauncher.new_.utils.StatisticHelper;

class WallpaperFallPreviewListener implements View.OnClickListener {
    final WallpaperFallActivity activity;

    WallpaperFallPreviewListener(WallpaperFallActivity actv) {
        activity = actv;
    }

    @Override
    public void onClick(View v) {
        WallpaperImage currentUrl = (WallpaperImage)v.getTag();
        String picId = currentUrl.imageId;
        String picUrl = currentUrl.url;
        // An image without an id is ignored, so it sends no statistic and opens no screen.
        if (picId != null) {
            StatisticHelper.sendStatistic("WALLPAPER_PREVIEW");
            Intent intent = new Intent();
            intent.setClass(activity, WallpaperPreviewActivity.class);
            intent.putExtra(WallpaperPreviewActivity.picIdExtra, picId);
            intent.putExtra(WallpaperPreviewActivity.smallPicUrlExtra, currentUrl.smallUrl);
            intent.putExtra(WallpaperPreviewActivity.picUrlExtra, picUrl);
            activity.startActivity(intent);
        }
    }
}
