package com.welrovan.ilauncher.new_.data;

import com.welrovan.ilauncher.new_.utils.HttpUtil;

/**
 * Sends the first event-8 URL with the owner's agent, after timestamp substitution.
 */
class FirstClickTrackingTask implements Runnable {
	
	final AdTrackingTask owner;
	
	FirstClickTrackingTask(AdTrackingTask owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		HttpUtil.httpGetWithAgent(owner.userAgent,
				InmobiAdHelper.replaceTimestamp(owner.ad.eventUrl8_1));
	}
}
