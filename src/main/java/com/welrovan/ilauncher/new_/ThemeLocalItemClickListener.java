/*
 * Opens ThemeDetailActivity for a clicked local-theme cell, sending a THEME_DETAIL statistic and
 * passing the theme id under activity.themeIdKey.
 */
package com.welrovan.ilauncher.new_;

import android.content.Intent;
import android.view.View;

import com.welrovan.ilauncher.new_.utils.StatisticHelper;

class ThemeLocalItemClickListener implements View.OnClickListener
{
    final ThemeLocalDownloadActivity activity;

    ThemeLocalItemClickListener(ThemeLocalDownloadActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        ThemeLocalHolder holder = (ThemeLocalHolder) v.getTag();
        // Views without a holder tag are ignored.
        if (holder != null)
        {
            Intent intent = new Intent(activity, ThemeDetailActivity.class);
            intent.putExtra(activity.themeIdKey, holder.item.themeId);
            StatisticHelper.sendStatistic("THEME_DETAIL");
            activity.startActivity(intent);
        }
    }
}
