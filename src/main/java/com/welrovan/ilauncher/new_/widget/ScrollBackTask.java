/*
 * Slides a RefreshableView's header back up to hideHeaderHeight, lowering its top margin by 20
 * every 10 ms in the background. Each step is applied on the UI thread. onPostExecute applies the
 * clamped final margin and only then sets status 3.
 */
package com.welrovan.ilauncher.new_.widget;

import android.os.AsyncTask;
import android.view.ViewGroup;

class ScrollBackTask extends AsyncTask<Void, Integer, Integer> {
	final RefreshableView refreshView;

	ScrollBackTask(RefreshableView refreshView) {
		this.refreshView = refreshView;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		int topMargin = refreshView.headerLayoutParams.topMargin;
		while (true) {
			topMargin = topMargin - 20;
			// This clamps to hideHeaderHeight and never overshoots. For example, with margin 10
			// and hideHeaderHeight -50, it publishes -10 and -30, then finishes at -50.
			if (topMargin <= refreshView.hideHeaderHeight) {
				topMargin = refreshView.hideHeaderHeight;
				break;
			}
			publishProgress(topMargin);
			refreshView.sleep(10);
		}
		return topMargin;
	}

	@Override
	protected void onProgressUpdate(Integer... topMargin) {
		applyOffset(topMargin);
	}

	@Override
	protected void onPostExecute(Integer topMargin) {
		applyFinalOffset(topMargin);
	}

	protected void applyOffset(Integer... topMargin) {
		ViewGroup.MarginLayoutParams lp = refreshView.headerLayoutParams;
		lp.topMargin = topMargin[0];
		refreshView.header.setLayoutParams(lp);
	}

	protected void applyFinalOffset(Integer topMargin) {
		ViewGroup.MarginLayoutParams lp = refreshView.headerLayoutParams;
		lp.topMargin = topMargin;
		refreshView.header.setLayoutParams(lp);
		refreshView.currentStatus = 3;
	}
}
