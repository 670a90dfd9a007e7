/*
 * Applies wallpaper load results to the online screen on the handler's thread. Message 4 hides the
 * spinner once loaded, attaches the adapter when page is 2 and rebinds the list. Message 5 swaps a
 * still-visible spinner for previewImage. Both end the pull-to-refresh state, and other codes are
 * ignored.
 */
package com.welrovan.ilauncher.new_;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WallpaperHandler extends Handler
{
    final WallpaperActivityOnline activity;

    WallpaperHandler(WallpaperActivityOnline activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch (message.what)
        {
            case 4:
                if (activity.progressBar != null && activity.loaded)
                {
                    activity.progressBar.setVisibility(View.INVISIBLE);
                    // The adapter is attached only when page equals 2; on other pages
                    // notifyDataSetChanged alone refreshes the rows.
                    if (activity.page == 2)
                    {
                        activity.listView.setAdapter(activity.adapter);
                    }
                }

                // previewImage stays shown while loading is still true.
                if (!activity.loading)
                {
                    activity.previewImage.setVisibility(View.INVISIBLE);
                }

                activity.adapter.notifyDataSetChanged();
                activity.refreshableView.onRefreshComplete();
                break;
            case 5:
                activity.refreshableView.onRefreshComplete();
                // Only a spinner that is still visible is swapped for previewImage; otherwise the
                // screen is left as it is.
                if (activity.progressBar != null && activity.progressBar.getVisibility() == View.VISIBLE ) {
                    activity.progressBar.setVisibility(View.INVISIBLE);
                    activity.previewImage.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
