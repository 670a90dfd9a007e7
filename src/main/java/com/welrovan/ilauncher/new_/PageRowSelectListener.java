/*
 * Applies a page row count chosen in the display settings picker: it stores the value on the
 * activity, saves it under KEY_PAGE_APP_ROW, and broadcasts Launcher.RESET_ACTION.
 */
package com.welrovan.ilauncher.new_;

import android.content.Intent;

class PageRowSelectListener implements ItemSelectListener {
    final DisplaySettingsActivity activity;

    PageRowSelectListener(DisplaySettingsActivity topLevel) {
        activity = topLevel;
    }

    @Override
    public void select(int index) {
        // Indices past pageAppRowOptions are ignored, which leaves the current row count
        // unchanged.
        if (index < activity.pageAppRowOptions.length) {
            int row = activity.pageAppRowOptions[index];
            activity.pageAppRow = row;
            com.welrovan.ilauncher.new_.utils.PrefUtils.putInt(activity, DisplaySettingsActivity.KEY_PAGE_APP_ROW, row);
            Intent setIconTypeIntent = new Intent(Launcher.RESET_ACTION);
            activity.sendBroadcast(setIconTypeIntent);
        }
    }
}
