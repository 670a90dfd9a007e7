/*
 * On pull-to-refresh, resets paging to the first page and starts a background fetch through the
 * activity.
 */
package com.welrovan.ilauncher.new_;

import com.welrovan.ilauncher.new_.widget.RefreshCallback;

class WallpaperFallReloadListener implements RefreshCallback {
    final WallpaperFallActivity activity;

    WallpaperFallReloadListener(WallpaperFallActivity actv) {
        activity = actv;
    }

    @Override
    public void onRefresh() {
        activity.page = 1;
        activity.fetchInBackground(activity);
    }
}
