package com.welrovan.ilauncher.new_;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Applies theme-loading results on the handler's thread.
 */
class ThemeHandler extends Handler {
	final ThemeActivity activity;
	ThemeHandler(ThemeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Code 1 means a load finished. The progress bar is hidden only if loaded is true, and the
		// adapter is attached when page is 2. imageView is hidden unless loading failed, then the
		// list refreshes.
		case 1:
            if (activity.progressBar != null && activity.loaded) {
            	activity.progressBar.setVisibility(View.INVISIBLE);
                if (activity.page == 2) {
                    activity.listView.setAdapter(activity.listAdapter);
                }
            }
            if (!activity.loadingFailed) {
            	activity.imageView.setVisibility(View.INVISIBLE);
            }
            activity.refreshList();
            activity.refreshableView.onRefreshComplete();
			break;
		// Code 2 ends the pull refresh and, if the progress bar still shows, swaps it for
		// imageView.
		case 2:
			activity.refreshableView.onRefreshComplete();
            if (activity.progressBar != null && activity.progressBar.getVisibility() == View.VISIBLE) {
            	activity.progressBar.setVisibility(View.INVISIBLE);
            	activity.imageView.setVisibility(View.VISIBLE);
            }
			break;
		}
	}
}
