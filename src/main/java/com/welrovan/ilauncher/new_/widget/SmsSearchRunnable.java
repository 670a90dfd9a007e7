package com.welrovan.ilauncher.new_.widget;

import android.os.Message;

import java.util.ArrayList;

class SmsSearchRunnable implements Runnable {
	final SearchPage page;
	final String query;

	SmsSearchRunnable(SearchPage page, String q) {
		this.page = page;
		this.query = q;
	}

	@Override
	public void run() {
		// Posts querySms results tagged smsResultsMessage, which the handler routes to showSms.
		ArrayList<SuggestionItem> items = page.querySms(query);
		Message e = new Message();
		e.what = page.smsResultsMessage;
		e.obj = items;
		page.handler.sendMessage(e);
	}
}
