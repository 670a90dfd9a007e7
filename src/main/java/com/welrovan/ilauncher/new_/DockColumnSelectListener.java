package com.welrovan.ilauncher.new_;

import android.content.Intent;

class DockColumnSelectListener implements ItemSelectListener {
    final DisplaySettingsActivity activity;

    DockColumnSelectListener(DisplaySettingsActivity topLevel) {
        activity = topLevel;
    }

    @Override
    public void select(int index) {
        // Picks the dock column count from pageAppColumnOptions, the same table page columns use. Indices
        // past it are ignored, and the reset broadcast follows the save.
        if (index < activity.pageAppColumnOptions.length) {
            int spacing = activity.pageAppColumnOptions[index];
            activity.dockAppColumn = spacing;
            com.welrovan.ilauncher.new_.utils.PrefUtils.putInt(activity, DisplaySettingsActivity.KEY_DOCK_APP_COLUMN, spacing);
            Intent setIconTypeIntent = new Intent(Launcher.RESET_ACTION);
            activity.sendBroadcast(setIconTypeIntent);

        }
    }
}
