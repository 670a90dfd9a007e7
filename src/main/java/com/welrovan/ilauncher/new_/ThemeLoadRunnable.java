package com.welrovan.ilauncher.new_;

import java.util.ArrayList;
import java.util.Random;

import com.welrovan.ilauncher.new_.data.AdInfo;
import com.welrovan.ilauncher.new_.data.InmobiAdHelper;

class ThemeLoadRunnable implements Runnable {
	final ThemeActivity activity;
	ThemeLoadRunnable(ThemeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Cleared first, so a failed or empty fetch leaves the list with no themes.
		activity.localThemes.clear();
		ArrayList<AdInfo> ads = InmobiAdHelper.fetchAds(activity.localPath, "YOUR_PLACEMENT_ID",
				"com.welrovan.ilauncher.new", 10);
		if (ads != null && ads.size() > 0) {
			activity.localThemes.addAll(ads);
            if (activity.localThemes.size() > 0) {
                // One of the fetched ads is picked at random as themeStore and reported once
                // chosen.
                int adIndex = new Random().nextInt(activity.localThemes.size());
                activity.themeStore = activity.localThemes.get(adIndex);
                InmobiAdHelper.trackEvent(activity.localPath, activity.themeStore,
                        120);
            }
		}
		// The handler gets code 1 whether or not any ads arrived.
		activity.loadingMore = true;
		activity.handler.sendEmptyMessage(1);
	}
}
