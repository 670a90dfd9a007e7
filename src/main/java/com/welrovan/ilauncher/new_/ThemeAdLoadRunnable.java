/*
 * Loads theme ads into activity.themeAds, picks one at random as themeStore and reports an event
 * for it. It then sends message 1 so that ThemeHandler refreshes the list.
 */
package com.welrovan.ilauncher.new_;

import java.util.ArrayList;
import java.util.Random;

import com.welrovan.ilauncher.new_.data.AdInfo;
import com.welrovan.ilauncher.new_.data.InmobiAdHelper;

class ThemeAdLoadRunnable implements Runnable {
	final ThemeActivity activity;
	ThemeAdLoadRunnable(ThemeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Cleared first, so a failed or empty fetch leaves the list with no ads.
		activity.themeAds.clear();
		ArrayList<AdInfo> ads = InmobiAdHelper.fetchAds(activity.userAgent, "YOUR_PLACEMENT_ID",
				"com.welrovan.ilauncher.new", 10);
		if (ads != null && ads.size() > 0) {
			activity.themeAds.addAll(ads);
            if (activity.themeAds.size() > 0) {
                int adIndex = new Random().nextInt(activity.themeAds.size());
                // If no ads are fetched, themeStore keeps whatever it held before.
                activity.themeStore = activity.themeAds.get(adIndex);
                InmobiAdHelper.trackEvent(activity.userAgent, activity.themeStore,
                        120);
            }
		}
		// loadingMore and message 1 are set even when no ads arrive.
		activity.loadingMore = true;
		activity.handler.sendEmptyMessage(1);
	}
}
