/*
 * Receives loaded theme bitmaps and puts each one into the ImageView that activity.themeCache maps
 * to its url. It also reports a single event the first time the themeStore ad's screenshot is
 * shown.
 */
package com.welrovan.ilauncher.new_;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.welrovan.ilauncher.new_.data.InmobiAdHelper;

class ThemeImageCallback implements ImageLoadCallback {
	final ThemeActivity activity;
	ThemeImageCallback(ThemeActivity activity) {
		this.activity = activity;
	}
	
    /**
     * Nothing is needed when a load starts.
     */
    @Override
    public void onLoadStarted() {
    }

    @Override
    public void onImageLoaded(String url, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView themeView = activity.themeCache.get(url);
            if (themeView != null) {
                String id = (String) themeView.getTag();
                // The view's tag must still equal the url, so a bitmap that arrives after the view
                // was bound to another url is dropped.
                if (id != null && id.equals(url)) {
                	themeView.setImageBitmap(bitmap);

                    // The themeStore screenshot is reported only while adImageReported is false, then
                    // adImageReported is set, so repeated loads report it once.
                    if (!activity.adImageReported && activity.themeStore != null && id
                            .equals(activity.themeStore.screenshotsUrl)) {
                        InmobiAdHelper.trackEvent(activity.userAgent, activity.themeStore,
                                18);
                        activity.adImageReported = true;
                    }
                }
            }
        }
    }

	@Override
	public ImageDisplayOptions getDisplayOptions() {
		// No display options are supplied.
		return null;
	}
}
