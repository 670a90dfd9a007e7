/*
 * Once started, runs activity.loadOnlineThemes(context) on its own thread, off the caller's
 * thread.
 */
package com.welrovan.ilauncher.new_;

import android.content.Context;

class ThemeLoadThread extends Thread {
	final ThemeActivity activity;
	final Context context;
	ThemeLoadThread(ThemeActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}
	
	@Override
	public void run() {
        activity.loadOnlineThemes(context);
	}	
}
