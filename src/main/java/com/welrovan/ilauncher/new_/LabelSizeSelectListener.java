package com.welrovan.ilauncher.new_;

import android.content.Intent;

class LabelSizeSelectListener implements ItemSelectListener {
    final DisplaySettingsActivity activity;

    LabelSizeSelectListener(DisplaySettingsActivity topLevel) {
        activity = topLevel;
    }

    @Override
    public void select(int index) {
        // Picks the label size from iconSizeOptions, the same table icon size uses. Indices past it are
        // ignored, and the save comes before the reset broadcast.
        if (index < activity.iconSizeOptions.length) {
            int typeSize = activity.iconSizeOptions[index];
            activity.labelSize = typeSize;
            com.welrovan.ilauncher.new_.utils.PrefUtils.putInt(activity, DisplaySettingsActivity.KEY_LABEL_SIZE, typeSize);
            Intent setIconTypeIntent = new Intent(Launcher.RESET_ACTION);
            activity.sendBroadcast(setIconTypeIntent);
        }
    }
}
