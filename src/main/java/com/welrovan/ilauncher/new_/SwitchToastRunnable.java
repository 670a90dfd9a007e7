/*
 * Shows a long toast on the switch listener's activity, built from setting_toggle with the app
 * name filled in by String.format.
 */
package com.welrovan.ilauncher.new_;

import android.widget.Toast;

class SwitchToastRunnable implements Runnable {
	final SettingSwitchListener owner;
	SwitchToastRunnable(SettingSwitchListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		String appName = owner.activity.getResources().getString(R.string.app_name);
		String tip = String.format(owner.activity.getResources().getString(R.string.setting_toggle), appName);
		Toast.makeText(owner.activity, tip, Toast.LENGTH_LONG).show();
	}

}
