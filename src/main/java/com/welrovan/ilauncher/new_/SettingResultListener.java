/*
 * Reacts to an update-check result. Only RESULT_LATEST posts ResultToastRunnable to the activity's
 * handler, so the toast runs on that handler's thread; other results are ignored.
 */
package com.welrovan.ilauncher.new_;

import com.welrovan.ilauncher.new_.utils.UpdateChecker;
import com.welrovan.ilauncher.new_.utils.UpgradeListener;

class SettingResultListener implements UpgradeListener {
	final SettingActivity activity;
	SettingResultListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(int result) {
		if (result == UpdateChecker.RESULT_LATEST) {
			activity.handler.post(new ResultToastRunnable(this));
		}
	}
}
