package com.welrovan.ilauncher.new_;

import android.graphics.Bitmap;

/**
 * Receives the results of ImageCache.load on the main thread.
 */
public interface ImageLoadCallback {
    void onLoadStarted();

    /** Called once per load; bitmap is null when the image could not be loaded. */
    void onImageLoaded(String url, Bitmap bitmap);

    /** The decode size, or null for the image's own size. */
    ImageDisplayOptions getDisplayOptions();
}
