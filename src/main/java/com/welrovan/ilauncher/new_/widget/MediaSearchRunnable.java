/*
 * Runs a media search for the query and posts the results to the page's handler as one list tagged
 * mediaResultsMessage.
 */
package com.welrovan.ilauncher.new_.widget;

import android.os.Message;

import java.util.ArrayList;

class MediaSearchRunnable implements Runnable {
	final SearchPage page;
	final String query;

	MediaSearchRunnable(SearchPage page, String q) {
		this.page = page;
		this.query = q;
	}

	@Override
	public void run() {
		ArrayList<MediaItem> items = page
				.queryMedia(page.getContext(), 1, query);
		// Kind 2 results are appended after kind 1, so the handler receives both in that order.
		items.addAll(page.queryMedia(page.getContext(), 2, query));
		Message e = new Message();
		e.what = page.mediaResultsMessage;
		e.obj = items;
		page.handler.sendMessage(e);
	}
}
