package com.welrovan.ilauncher.new_;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.welrovan.ilauncher.new_.data.WallpaperImage;

/**
 * Puts downloaded thumbnails into the grid cell that asked for them.
 */
class WallpaperFallImageCallback implements ImageLoadCallback {
    final WallpaperFallActivity activity;

    WallpaperFallImageCallback(WallpaperFallActivity actv) {
        activity = actv;
    }

    @Override
    public void onLoadStarted() {
    }

    @Override
    public void onImageLoaded(String uri, Bitmap bitmap) {
        // A null bitmap is ignored, so the cell keeps its placeholder.
        if (bitmap != null) {
            ImageView imageView = activity.cache.get(uri);
            if (imageView != null) {
                WallpaperImage currentUrl = (WallpaperImage) imageView.getTag();
                // Grid views are recycled, so the cache entry may point at a view that now shows
                // another wallpaper or none. The bitmap is set only if the view's tag still names
                // this small URL.
                if (currentUrl != null && currentUrl.smallUrl.equals(uri)) {
                    imageView.setImageBitmap(bitmap);
                }
            } else {
                Log.e("ImageView", "imageView=null||uri=>" + uri);
            }
        }
    }

    @Override
    public ImageDisplayOptions getDisplayOptions() {
        return null;
    }
}
