package com.welrovan.ilauncher.new_.widget;

import android.util.Log;
import android.view.View;

class SuggestionClickListener implements View.OnClickListener {
	final SearchPage page;

	SuggestionClickListener(SearchPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		final SuggestionItem item = (SuggestionItem) v.getTag();
		Log.v("onclickItem", ">>>>");
		if (item != null) {
			// Passes the item's address to openSmsComposer. Unlike the other listeners, it records no
			// statistic.
			page.openSmsComposer(item.address);
		}
	}
}
