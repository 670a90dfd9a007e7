package com.welrovan.ilauncher.new_.widget;

import android.os.Message;

import java.util.ArrayList;

class DragSmsSearchRunnable implements Runnable {
	final SearchPageDragView view;
	final String query;

	DragSmsSearchRunnable(SearchPageDragView view, String query) {
		this.view = view;
		this.query = query;
	}

	@Override
	public void run() {
		ArrayList<SuggestionTag> items = view.querySms(query);
		Message e = new Message();
		// SMS results are tagged smsResultsMessage, which the view's handler shows as SMS.
		e.what = view.smsResultsMessage;
		e.obj = items;
		view.handler.sendMessage(e);
	}
}
