package com.welrovan.ilauncher.new_;

import android.content.Intent;

class IconSizeSelectListener implements ItemSelectListener {
    final DisplaySettingsActivity activity;

    IconSizeSelectListener(DisplaySettingsActivity topLevel) {
        activity = topLevel;
    }

    @Override
    public void select(int index) {
        // Picks the icon size from iconSizeOptions. Indices past it are ignored, and the value is saved
        // under KEY_ICON_SIZE before the reset broadcast.
        if (index < activity.iconSizeOptions.length) {
            int size = activity.iconSizeOptions[index];
            activity.iconSize = size;

            com.welrovan.ilauncher.new_.utils.PrefUtils.putInt(activity, DisplaySettingsActivity.KEY_ICON_SIZE, size);
            Intent setIconTypeIntent = new Intent(Launcher.RESET_ACTION);
            activity.sendBroadcast(setIconTypeIntent);
        }
    }
}
