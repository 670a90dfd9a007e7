package com.welrovan.ilauncher.new_.data;

import com.welrovan.ilauncher.new_.utils.HttpUtil;

/**
 * Sends the second event-8 URL with the owner's agent, after timestamp substitution.
 */
class Tracking8_2Task implements Runnable {
	
	final AdTrackingTask owner;
	
	Tracking8_2Task(AdTrackingTask owner){
		this.owner = owner;
	}

	@Override
	public void run() {	
		HttpUtil.httpGetWithAgent(owner.url,
				InmobiAdHelper.replaceTimestamp(owner.ad.eventUrl8_2));
	}
}
