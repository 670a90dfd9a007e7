package com.welrovan.ilauncher.new_.widget;

import android.os.Message;

import java.util.ArrayList;

class DragSearchRunnable implements Runnable {
	final SearchPageDragView view;
	final String query;

	DragSearchRunnable(SearchPageDragView view, String query) {
		this.view = view;
		this.query = query;
	}

	@Override
	public void run() {
		ArrayList<ContactTag> items = view.queryContacts(query);
		Message e = new Message();
		// Contact results are tagged stateDragging, so the view's handler must treat that value as
		// a ContactTag list.
		e.what = view.stateDragging;
		e.obj = items;
		view.handler.sendMessage(e);
	}
}
