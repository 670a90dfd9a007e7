/*
 * Asks the activity to load more wallpapers when scrolling stops with the last row in view.
 */
package com.welrovan.ilauncher.new_;

import android.widget.AbsListView;

class WallpaperFallScrollListener implements AbsListView.OnScrollListener {
    final WallpaperFallActivity activity;

    WallpaperFallScrollListener(WallpaperFallActivity actv) {
        activity = actv;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The check runs only when scrolling settles, not on every scroll frame, so one stop at
        // the end gives one reload call.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            activity.reload();
        }
    }
}
