/*
 * Pull-to-refresh callback for WallpaperActivityOnline: each refresh resets its page counter and
 * has it fetch again in the background.
 */
package com.welrovan.ilauncher.new_;

import com.welrovan.ilauncher.new_.widget.RefreshCallback;

class WallpaperReloadListener implements RefreshCallback
{
    final WallpaperActivityOnline activity;

    WallpaperReloadListener(WallpaperActivityOnline activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh()
    {
        // A refresh starts again from page 1 before fetching.
        activity.page = 1;
        activity.fetchInBackground(activity);
    }
}
