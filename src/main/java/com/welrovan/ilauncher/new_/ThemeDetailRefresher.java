/*
 * Runnable that calls the activity's refreshPreviews on whichever thread it is posted to or run
 * on.
 */
package com.welrovan.ilauncher.new_;

class ThemeDetailRefresher implements Runnable
{
    final ThemeDetailActivity activity;

    ThemeDetailRefresher(ThemeDetailActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        activity.refreshPreviews();
    }
}
