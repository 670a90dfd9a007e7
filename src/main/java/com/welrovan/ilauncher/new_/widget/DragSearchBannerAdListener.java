/*
 * Listens to ads on the drag view's search banner. When a click on the ad leaves the app, it sends
 * a statistic and stores today's date as yyyy-MM-dd under ad_banner_last_click_time. Closing the
 * ad does nothing.
 */
package com.welrovan.ilauncher.new_.widget;

import com.welrovan.ilauncher.new_.utils.PrefUtils;
import com.welrovan.ilauncher.new_.utils.StatisticHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

class DragSearchBannerAdListener extends com.google.android.gms.ads.AdListener {
	final SearchPageDragView view;

	DragSearchBannerAdListener(SearchPageDragView view) {
		this.view = view;
	}

	@Override
	public void onAdClosed() {
	}

	@Override
	public void onAdLeftApplication() {
		StatisticHelper.sendStatistic("AD_SEARCH_BANNER");

		long currentTimeMillis = System.currentTimeMillis();
		/* 日期格式 */
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// The date uses the device's default time zone, so the stored day is local.
		String deteStr = df.format(new Date(currentTimeMillis));

		PrefUtils.putString(
				view.getContext(),
				"ad_banner_last_click_time",
				deteStr);
	}
}
