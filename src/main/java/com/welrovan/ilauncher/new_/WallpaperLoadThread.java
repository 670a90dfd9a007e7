/*
 * Runs the activity's loadWallpapers with the given context on a new thread once start is called.
 */
package com.welrovan.ilauncher.new_;

import android.content.Context;

class WallpaperLoadThread extends Thread
{
    final WallpaperActivityOnline activity;
    final Context context;

    WallpaperLoadThread(WallpaperActivityOnline activity, Context context)
    {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run()
    {
        activity.loadWallpapers(context);
    }
}
