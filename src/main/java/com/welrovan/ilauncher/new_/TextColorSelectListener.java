/*
 * Applies the text color chosen in a select list. The index is mapped through choiceValues, and
 * the resulting option is reported as a statistic and saved.
 */
package com.welrovan.ilauncher.new_;

import com.welrovan.ilauncher.new_.utils.PrefUtils;
import com.welrovan.ilauncher.new_.utils.StatisticHelper;

class TextColorSelectListener implements ItemSelectListener {
	final SettingActivity activity;
	TextColorSelectListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void select(int index) {
        // An index at or past the end of choiceValues is ignored.
        if (index < activity.choiceValues.length) {
            int option = activity.choiceValues[index];
            if (option == SettingActivity.OPTION_OFF) {
                StatisticHelper.sendStatistic("SETTING_TEXT_COLOR_WHITE");
            }
            else {
            	StatisticHelper.sendStatistic("SETTING_TEXT_COLOR_BLACK");
            }

            // Stores the option, not the list index; for example, index 1 stores choiceValues[1].
            activity.selectedIndex = option;
            PrefUtils.putInt(activity, SettingActivity.TEXT_COLOR_KEY, option);
        }
	}
}
