package com.welrovan.ilauncher.new_.data;

import com.welrovan.ilauncher.new_.utils.HttpUtil;

/**
 * Sends the second event-8 URL with the owner's agent, after timestamp substitution.
 */
class SecondClickTrackingTask implements Runnable {
	
	final AdTrackingTask owner;
	
	SecondClickTrackingTask(AdTrackingTask owner){
		this.owner = owner;
	}

	@Override
	public void run() {	
		HttpUtil.httpGetWithAgent(owner.userAgent,
				InmobiAdHelper.replaceTimestamp(owner.ad.eventUrl8_2));
	}
}
