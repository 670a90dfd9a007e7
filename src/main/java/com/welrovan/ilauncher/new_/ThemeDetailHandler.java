/*
 * Applies theme-detail results on the handler's thread, chosen by message.what. Code 1 installs
 * the downloaded theme, reloads it and then applies it. Code 3 records a like and switches the
 * like button on. Code 5 shows a failure toast and refreshes the action button. Any other code is
 * ignored.
 */
package com.welrovan.ilauncher.new_;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welrovan.ilauncher.new_.utils.PrefUtils;

class ThemeDetailHandler extends Handler
{
    final ThemeDetailActivity activity;

    ThemeDetailHandler(ThemeDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch (message.what)
        {
            case 1:
                activity.installDownloadedTheme();
                activity.reloadTheme();
                activity.useTheme();
                break;
            case 3:
                // The key is the theme id followed by "|like", so each theme keeps its own liked
                // flag in preferences.
                PrefUtils.putBoolean(activity, activity.theme.themeId + "|like", true);
                activity.likeButton.setImageResource(R.drawable.theme_likebutton_on);
                Toast.makeText(activity, R.string.like_succeeded,
                        Toast.LENGTH_SHORT).show();
                activity.canLike = true;
                break;
            case 5:
                Toast.makeText(activity, "Download failed!", Toast.LENGTH_LONG)
                        .show();
                activity.updateActionButton();
                break;
        }
    }
}
