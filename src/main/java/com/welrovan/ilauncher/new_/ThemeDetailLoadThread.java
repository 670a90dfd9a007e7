/*
 * Runs the activity's downloadTheme on a new thread once start is called, off the calling thread.
 */
package com.welrovan.ilauncher.new_;

class ThemeDetailLoadThread extends Thread
{
    final ThemeDetailActivity activity;

    ThemeDetailLoadThread(ThemeDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.downloadTheme();
    }
}
