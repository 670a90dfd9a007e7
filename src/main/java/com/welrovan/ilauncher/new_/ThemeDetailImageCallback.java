/*
 * Image-load callback that puts any non-null bitmap into the single ImageView it was built with,
 * whatever the URL; a null bitmap leaves the view unchanged.
 */
package com.welrovan.ilauncher.new_;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ThemeDetailImageCallback implements ImageLoadCallback
{
    final ThemeDetailActivity activity;

    final ImageView image;

    ThemeDetailImageCallback(ThemeDetailActivity activity, ImageView image)
    {
        this.activity = activity;
        this.image = image;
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
            image.setImageBitmap(bitmap);
        }
    }

    @Override
    public ImageDisplayOptions getDisplayOptions()
    {
        // Supplies no display options to the loader.
        return null;
    }
}
