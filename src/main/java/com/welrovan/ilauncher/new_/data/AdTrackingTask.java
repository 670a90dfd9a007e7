package com.welrovan.ilauncher.new_.data;

import com.welrovan.ilauncher.new_.utils.HttpUtil;

/**
 * The userAgent field, trackEvent's first argument, is passed as the agent of every request.
 */
final class AdTrackingTask implements Runnable {
	final AdInfo ad;
	final int eventType;
	final String userAgent;
	
	AdTrackingTask(int eventType, String userAgent, AdInfo ad){
		this.eventType = eventType;
		this.userAgent = userAgent;
		this.ad = ad;
	}
	
	@Override
	public void run() {
		// Event types follow the keys of the ad's "eventTracking" object.
		if (eventType == 120) {		
			HttpUtil.httpGetWithAgent(userAgent,  InmobiAdHelper.replaceTimestamp(ad.eventUrl120));
		} else if (eventType == 18) {		
			HttpUtil.httpGetWithAgent(userAgent,  InmobiAdHelper.replaceTimestamp(ad.eventUrl18));
		} else if (eventType == 8) {
			if (ad.eventUrl8_1 != null) {
				new Thread(new FirstClickTrackingTask(this)).start();
			}
			if (ad.eventUrl8_2 != null) {
				new Thread(new SecondClickTrackingTask(this)).start();
			}
			if (ad.eventUrl8_3 != null) {
				new Thread(new ThirdClickTrackingTask(this)).start();
			}
		}

	}
}
