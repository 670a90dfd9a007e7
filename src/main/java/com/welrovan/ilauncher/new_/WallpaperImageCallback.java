/*
 * Sets each loaded bitmap on the view registered under its URL in activity.cache, but only while
 * that view's tag still holds the same URL. When the bitmap is the banner ad's screenshot, it also
 * reports the ad image through InmobiAdHelper and logs the URL and landing page.
 */
package com.welrovan.ilauncher.new_;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.welrovan.ilauncher.new_.data.InmobiAdHelper;

class WallpaperImageCallback implements ImageLoadCallback
{
    final WallpaperActivityOnline activity;

    WallpaperImageCallback(WallpaperActivityOnline activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoadStarted()
    {
    }

    @Override
    public void onImageLoaded(String url, Bitmap bitmap)
    {
        if (bitmap != null)
        {
            ImageView view = activity.cache.get(url);
            if (view != null)
            {
                String realUrl = (String) view.getTag();
                // A recycled row is re-tagged with its new URL, so a late bitmap for its old URL
                // fails here and is dropped. Example: a row now tagged b.jpg that receives a.jpg's
                // bitmap is left alone.
                if (realUrl.equals(url))
                {
                    view.setImageBitmap(bitmap);
                    // The ad image is reported only once with code 18. Setting adImageReported
                    // afterwards makes later loads of the same URL skip the report.
                    if (!activity.adImageReported && activity.bannerAd != null
                            && realUrl.equals(activity.bannerAd.screenshotsUrl))
                    {
                        InmobiAdHelper.trackEvent(activity.userAgent, activity.bannerAd, 18);
                        Log.e("InmobiHelper", realUrl + "||" + activity.bannerAd.landingPage);
                        activity.adImageReported = true;
                    }
                }
            }
        }
    }

    @Override
    public ImageDisplayOptions getDisplayOptions()
    {
        return null;
    }
}
