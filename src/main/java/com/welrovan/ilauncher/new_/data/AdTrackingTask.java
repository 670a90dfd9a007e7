package com.welrovan.ilauncher.new_.data;

import com.welrovan.ilauncher.new_.utils.HttpUtil;

/**
 * The url field receives the user agent from trackEvent and is passed as the agent argument.
 */
final class AdTrackingTask implements Runnable {
	final AdInfo ad;
	final int eventType;
	final String url;
	
	AdTrackingTask(int eventType, String url, AdInfo ad){
		this.eventType = eventType;
		this.url = url;
		this.ad = ad;
	}
	
	@Override
	public void run() {
		// Event types follow the keys of the ad's "eventTracking" object.
		if (eventType == 120) {		
			HttpUtil.httpGetWithAgent(url,  InmobiAdHelper.replaceTimestamp(ad.eventUrl120));
		} else if (eventType == 18) {		
			HttpUtil.httpGetWithAgent(url,  InmobiAdHelper.replaceTimestamp(ad.eventUrl18));
		} else if (eventType == 8) {
			if (ad.eventUrl8_1 != null) {
				new Thread(new Tracking8_1Task(this)).start();
			}
			if (ad.eventUrl8_2 != null) {
				new Thread(new Tracking8_2Task(this)).start();
			}
			if (ad.eventUrl8_3 != null) {
				new Thread(new Tracking8_3Task(this)).start();
			}
		}

	}
}
