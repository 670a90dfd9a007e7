package com.welrovan.ilauncher.new_;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Handles load-status messages from the wallpaper list. It updates views, so it must run on the UI
 * thread's looper. Code 4 ends a successful load; 8 (empty page) and 10 only end the refresh state.
 */
class WallpaperFallHandler extends Handler {
    final WallpaperFallActivity activity;

    WallpaperFallHandler(WallpaperFallActivity actv) {
        activity = actv;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 4:
                // The progress bar can be null, so it is checked here. The header image and
                // refresh view are used without a check.
                if (activity.progressBar != null) {
                    activity.progressBar.setVisibility(View.INVISIBLE);
                }
                activity.headerImage.setVisibility(View.INVISIBLE);
                // Redraws the grid with whatever was added to the wallpapers list before this
                // message arrived.
                activity.adapter.notifyDataSetChanged();
                activity.refreshableView.onRefreshComplete();
                break;

            case 8:
            case 10:
                activity.refreshableView.onRefreshComplete();
                // The header image is shown again only if the progress bar was still visible, so a
                // finished code 4 load stays untouched.
                if (activity.progressBar != null && activity.progressBar.getVisibility() == View.VISIBLE) {
                    activity.progressBar.setVisibility(View.INVISIBLE);
                    activity.headerImage.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
