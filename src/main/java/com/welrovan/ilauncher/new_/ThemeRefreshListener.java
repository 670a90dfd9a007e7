/*
 * On pull-to-refresh, resets the activity to page 1 before loading themes asynchronously, so
 * loading restarts from the first page.
 */
package com.welrovan.ilauncher.new_;

import com.welrovan.ilauncher.new_.widget.RefreshCallback;

class ThemeRefreshListener implements RefreshCallback {
	final ThemeActivity activity;
	ThemeRefreshListener(ThemeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		activity.page = 1;
		activity.loadThemesAsync(activity);
	}	
}
