package com.welrovan.ilauncher.new_.widget;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.welrovan.ilauncher.new_.utils.StatisticHelper;

class ContactClickListener implements View.OnClickListener {
	final SearchPage page;

	ContactClickListener(SearchPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		final ContactTag item = (ContactTag) v.getTag();
		Log.v("onclickItem", ">>>>");
		if (item != null) {
			StatisticHelper.sendStatistic("MEDIA_SEARCH");
			// action 1 opens an SMS composer for the number. Any other kind uses ACTION_CALL, which
			// dials at once and needs the CALL_PHONE permission.
			if (item.action == 1) {
				page.openSmsComposer(item.number);
			} else {
				Uri uri = Uri.parse("tel:" + item.number);
				Intent intent = new Intent(Intent.ACTION_CALL, uri);
				page.getContext().startActivity(intent);
			}
		}
	}
}
