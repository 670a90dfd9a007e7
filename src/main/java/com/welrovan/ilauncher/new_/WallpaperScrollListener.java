/*
 * Asks the activity to reload when scrolling comes to rest with the list's last row in view;
 * onScroll does nothing.
 */
package com.welrovan.ilauncher.new_;

import android.widget.AbsListView;

class WallpaperScrollListener implements AbsListView.OnScrollListener
{
    final WallpaperActivityOnline activity;

    WallpaperScrollListener(WallpaperActivityOnline activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int first, int count, int total)
    {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Example: with 21 rows, a last visible position of 20 triggers reload and 19 does not.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && (view.getLastVisiblePosition() == view.getCount() - 1))
        {
            activity.reload();
        }
    }
}
