package com.welrovan.ilauncher.new_;

import android.widget.CompoundButton;

class SettingCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;
	SettingCheckListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Acts only while the activity listens to the check; unchecking opens nothing.
		if (activity.listenToDefaultLauncherCheck) {
			if (isChecked) {
				activity.openHomeChooser();
			}
			return;
		}
	}
}
