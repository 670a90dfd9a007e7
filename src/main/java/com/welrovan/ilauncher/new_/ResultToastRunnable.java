/*
 * Shows the latest_version message as a toast on the settings activity; SettingResultListener
 * posts it to the activity's handler.
 */
package com.welrovan.ilauncher.new_;

import android.widget.Toast;

class ResultToastRunnable implements Runnable {
	final SettingResultListener owner;
	ResultToastRunnable(SettingResultListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		String toast = owner.activity.getString(R.string.latest_version);
		Toast.makeText(owner.activity, toast, 2000).show();
	}
}
