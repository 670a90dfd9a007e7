/*
 * Runs the activity's loadWallpapers with the stored context on a new thread once start() is
 * called.
 */
package com.welrovan.ilauncher.new_;

import android.content.Context;

class WallpaperFallLoadThread extends Thread {
    final WallpaperFallActivity activity;
    final Context context;

    WallpaperFallLoadThread(WallpaperFallActivity actv, Context ctx) {
        activity = actv;
        context = ctx;
    }

    @Override
    public void run() {
        activity.loadWallpapers(context);
    }
}
