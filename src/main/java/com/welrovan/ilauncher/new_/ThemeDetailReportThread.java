package com.welrovan.ilauncher.new_;

/**
 * Runs reportThemeAction for one theme id on its own thread.
 */
class ThemeDetailReportThread extends Thread
{
    final ThemeDetailActivity activity;

    final String themeId;
    final boolean like;

    ThemeDetailReportThread(ThemeDetailActivity activity, String themeId, boolean like)
    {
        this.activity = activity;
        this.themeId = themeId;
        this.like = like;
    }

    @Override
    public void run()
    {
        activity.reportThemeAction(activity, themeId, like);
        if (like)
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
