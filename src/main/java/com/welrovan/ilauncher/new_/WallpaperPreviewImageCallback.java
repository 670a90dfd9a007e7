/*
 * Receives images for the preview screen, which can get both a small and a full-size version. Only
 * the full-size one at picUrl hides the progress bar, marks the bitmap ready and restores the
 * button text. Either version may fill the preview.
 */
package com.welrovan.ilauncher.new_;

import android.graphics.Bitmap;
import android.view.View;

import com.welrovan.ilauncher.new_.utils.ScreenUtils;

class WallpaperPreviewImageCallback implements ImageLoadCallback {
    final WallpaperPreviewActivity activity;

    WallpaperPreviewImageCallback(WallpaperPreviewActivity actv) {
        activity = actv;
    }

    @Override
    public void onLoadStarted() {

    }

    @Override
    public void onImageLoaded(String uri, Bitmap bitmap) {
        // This runs even when the full-size bitmap is null, so a failed load still ends the
        // progress state.
        if (activity.progressBar != null && uri.equals(activity.picUrl)) {
            activity.progressBar.setVisibility(View.INVISIBLE);
            activity.bitmapReady = true;
            activity.setWallpaperButton.setText(activity.getResources().getString(
                    R.string.set_wallpaper));
        }
        // A non-null bitmap replaces the current one, except that a small one arriving after the
        // full-size one is dropped.
        if (bitmap != null && (uri.equals(activity.picUrl) || !activity.bitmapReady)) {
            activity.bitmap = bitmap;
            activity.previewImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public ImageDisplayOptions getDisplayOptions() {
        // Requests images sized to the screen's width and height.
        return new ImageDisplayOptions(ScreenUtils.getScreenWidth(),
                ScreenUtils.getScreenHeight());
    }
}
