/*
 * Handles the notification switch, but only while the activity listens to it.
 */
package com.welrovan.ilauncher.new_;

import android.widget.CompoundButton;

import com.welrovan.ilauncher.new_.utils.PrefUtils;

class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;
	
	SettingSwitchListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Any change, on or off, records setting_notification_read and opens notification
		// settings. Only switching on also schedules SwitchToastRunnable 1500 ms later.
		if (activity.listenToNotificationCheck) {
			PrefUtils.putBoolean(activity, "setting_notification_read", true);
			activity.openNotificationSettings();
			if (isChecked) {
				activity.handler.postDelayed(new SwitchToastRunnable(this), 1500);
			}
		}
	}
}
