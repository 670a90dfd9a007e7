/*
 * Listens to ads on SearchPage's search banner. When a click on the ad leaves the app, it sends a
 * statistic and stores today's date as yyyy-MM-dd under ad_banner_last_click_time.
 */
package com.welrovan.ilauncher.new_.widget;

import com.welrovan.ilauncher.new_.utils.PrefUtils;
import com.welrovan.ilauncher.new_.utils.StatisticHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

class SearchBannerAdListener extends com.google.android.gms.ads.AdListener {
	final SearchPage page;

	SearchBannerAdListener(SearchPage page) {
		this.page = page;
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
				page.getContext(),
				"ad_banner_last_click_time",
				deteStr);
	}
}
