/*
 * Delivers a loaded banner bitmap to the view registered under the same URL in activity.cache.
 * Null bitmaps and URLs with no registered view are dropped.
 */
package com.welrovan.ilauncher.new_;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ThemeLocalImageCallback implements ImageLoadCallback
{
    final ThemeLocalDownloadActivity activity;

    ThemeLocalImageCallback(ThemeLocalDownloadActivity activity)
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
            ImageView imageView = activity.cache.get(url);
            if (imageView != null)
            {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public ImageDisplayOptions getDisplayOptions()
    {
        // Supplies no display options to the loader.
        return null;
    }
}
