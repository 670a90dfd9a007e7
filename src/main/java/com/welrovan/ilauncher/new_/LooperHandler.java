/*
 * Runs owner.doWork() on the thread of the given Looper for each message with code 1; other codes
 * get the default Handler behavior.
 */
package com.welrovan.ilauncher.new_;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LooperHandler extends Handler {
	final BackgroundWorker owner;
	LooperHandler(BackgroundWorker owner, Looper looper){
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.doWork();
			break;
		default:
			super.handleMessage(msg);
		}
	}

}
