/*
 * Applies a page column count chosen in the display settings picker: it stores the value on the
 * activity, saves it under KEY_PAGE_APP_COLUMN, and broadcasts Launcher.RESET_ACTION.
 */
package com.welrovan.ilauncher.new_;

import android.content.Intent;

class PageColumnSelectListener implements ItemSelectListener {
    final DisplaySettingsActivity activity;

    PageColumnSelectListener(DisplaySettingsActivity topLevel) {
        activity = topLevel;
    }

    @Override
    public void select(int index) {
        // Picks the page column count from pageAppColumnOptions. Indices past the array are ignored.
        if (index < activity.pageAppColumnOptions.length) {
            // The value read here is the column count; for example, index 1 selects
            // pageAppColumnOptions[1].
            int spacing = activity.pageAppColumnOptions[index];
            activity.pageAppColumn = spacing;
            com.welrovan.ilauncher.new_.utils.PrefUtils.putInt(activity, DisplaySettingsActivity.KEY_PAGE_APP_COLUMN, spacing);
            Intent setIconTypeIntent = new Intent(Launcher.RESET_ACTION);
            activity.sendBroadcast(setIconTypeIntent);
        }
    }
}
