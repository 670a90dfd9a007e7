/*
 * Animates a RefreshableView's header down to a top margin of 0, stepping 20 every 10 ms on a
 * background thread. It then sets status 2 and calls the refresh callback on that thread. Each
 * step runs updateHeaderView and applies the margin on the UI thread.
 */
package com.welrovan.ilauncher.new_.widget;

import android.os.AsyncTask;
import android.view.ViewGroup;

class RefreshTask extends AsyncTask<Void, Integer, Void> {
	final RefreshableView refreshView;

	RefreshTask(RefreshableView refreshView) {
		this.refreshView = refreshView;
	}

	@Override
	protected Void doInBackground(Void... params) {
		int topMargin = refreshView.headerLayoutParams.topMargin;
		while (true) {
			topMargin = topMargin - 20;
			// Starting from 50, it publishes 30 and 10, then 0 after the loop. A start at or below
			// 20 publishes only 0.
			if (topMargin <= 0) {
				break;
			}
			publishProgress(topMargin);
			refreshView.sleep(10);
		}
		refreshView.currentStatus = 2;
		publishProgress(0);
		if (refreshView.refreshCallback != null) {
			refreshView.refreshCallback.onRefresh();
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... topMargin) {
		refreshView.updateHeaderView();
		applyOffset(topMargin);
	}

	protected void applyOffset(Integer... topMargin) {
		ViewGroup.MarginLayoutParams lp = refreshView.headerLayoutParams;
		lp.topMargin = topMargin[0];
		refreshView.header.setLayoutParams(lp);
	}

}
