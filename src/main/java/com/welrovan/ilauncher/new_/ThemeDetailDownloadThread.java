package com.welrovan.ilauncher.new_;

/**
 * Runs reportThemeAction for one theme id on its own thread.
 */
class ThemeDetailDownloadThread extends Thread
{
    final ThemeDetailActivity activity;

    final String themeId;
    final boolean forceReload;

    ThemeDetailDownloadThread(ThemeDetailActivity activity, String themeId, boolean forceReload)
    {
        this.activity = activity;
        this.themeId = themeId;
        this.forceReload = forceReload;
    }

    @Override
    public void run()
    {
        activity.reportThemeAction(activity, themeId, forceReload);
        if (forceReload)
        {
            // The like button takes taps again once the like's report has ended, also when it
            // failed; a like that got through has queued msgLikeDone, which runs first.
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    activity.canLike = true;
                }
            });
        }
    }
}
