package com.welrovan.ilauncher.new_.widget;

import android.os.Message;

import java.util.ArrayList;

class ContactSearchRunnable implements Runnable {
	final SearchPage page;
	final String query;

	ContactSearchRunnable(SearchPage page, String q) {
		this.page = page;
		this.query = q;
	}

	@Override
	public void run() {
		// Posts the contact list tagged contactResultsMessage, so the handler calls showContacts.
		ArrayList<ContactTag> items = page.queryContacts(query);
		Message e = new Message();
		e.what = page.contactResultsMessage;
		e.obj = items;
		page.handler.sendMessage(e);
	}
}
