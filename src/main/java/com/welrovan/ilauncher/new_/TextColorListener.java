package com.welrovan.ilauncher.new_;

import com.welrovan.ilauncher.new_.utils.StatisticHelper;

class TextColorListener implements ItemSelectListener {
    final DisplaySettingsActivity activity;

    TextColorListener(DisplaySettingsActivity topLevel) {
        activity = topLevel;
    }

    @Override
    public void select(int index) {
        // Indices past colorIndexes are ignored. Only TEXT_COLOR_WHITE logs the white event; any
        // other color logs black. textColorIndex receives the color value, the same value saved
        // under KEY_TEXT_COLOR.
        if (index < activity.colorIndexes.length) {
            int color = activity.colorIndexes[index];
            if (color == DisplaySettingsActivity.TEXT_COLOR_WHITE) {
                StatisticHelper.sendStatistic("SETTING_TEXT_COLOR_WHITE");
            } else {
                StatisticHelper.sendStatistic("SETTING_TEXT_COLOR_BLACK");
            }
            activity.textColorIndex = color;
            com.welrovan.ilauncher.new_.utils.PrefUtils.putInt(activity, DisplaySettingsActivity.KEY_TEXT_COLOR, color);
        }
    }
}
