package com.welrovan.ilauncher.new_;

import android.os.Handler;
import android.os.Message;

class ThemeLocalDownloadHandler extends Handler
{
    final ThemeLocalDownloadActivity activity;

    ThemeLocalDownloadHandler(ThemeLocalDownloadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        // Only a message whose what equals the activity's closeMessage closes the screen. Any other
        // message is ignored.
        if (message.what == activity.closeMessage)
        {
            activity.finish();
        }
    }
}
