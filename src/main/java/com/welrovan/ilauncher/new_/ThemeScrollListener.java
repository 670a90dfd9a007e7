/*
 * Calls refreshThemes when scrolling stops with the last list item visible.
 */
package com.welrovan.ilauncher.new_;

import android.widget.AbsListView;

class ThemeScrollListener implements AbsListView.OnScrollListener {
	final ThemeActivity activity;
	ThemeScrollListener(ThemeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// For example, with 20 items this fires only when position 19 is the last visible one.
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
			   activity.refreshThemes();
			}
		}		
	}

}
