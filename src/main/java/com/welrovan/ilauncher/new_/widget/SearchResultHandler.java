package com.welrovan.ilauncher.new_.widget;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class SearchResultHandler extends Handler {
	final SearchPage page;

	SearchResultHandler(SearchPage page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Senders must pair what with the list type: mediaResultsMessage carries MediaItem,
		// contactResultsMessage ContactTag and smsResultsMessage SuggestionItem. The casts are
		// unchecked, and if two fields are equal only the first branch runs.
		if (msg.what == page.mediaResultsMessage) {
			@SuppressWarnings("unchecked")
			ArrayList<MediaItem> items = (ArrayList<MediaItem>) msg.obj;
			page.showMedia(items);

		} else if (msg.what == page.contactResultsMessage) {
			@SuppressWarnings("unchecked")
			ArrayList<ContactTag> items = (ArrayList<ContactTag>) msg.obj;
			page.showContacts(items);

		} else if (msg.what == page.smsResultsMessage) {
			@SuppressWarnings("unchecked")
			ArrayList<SuggestionItem> items = (ArrayList<SuggestionItem>) msg.obj;
			page.showSms(items);

		} else if (msg.what == page.hideResultsMessage) {
			// Drops any queued duplicates of this message before clearing the search field.
			page.handler.removeMessages(page.hideResultsMessage);
			page.searchField.setText("");
		}
	}
}
