/*
 * Opens ThemeDetailActivity for the clicked theme row, passing the holder's themeId under
 * themeIdKey and sending the THEME_DETAIL statistic. A view without a ThemeViewHolder tag is
 * ignored.
 */
package com.welrovan.ilauncher.new_;

import android.content.Intent;
import android.view.View;

import com.welrovan.ilauncher.new_.utils.StatisticHelper;

class ThemeItemClickListener implements View.OnClickListener {
	final ThemeActivity activity;
	ThemeItemClickListener(ThemeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		ThemeViewHolder holder = (ThemeViewHolder) view.getTag();
        if (holder != null) {
            Intent intent = new Intent(activity, ThemeDetailActivity.class);
            intent.putExtra(ThemeActivity.themeIdKey, holder.item.themeId);
            StatisticHelper.sendStatistic("THEME_DETAIL");
            activity.startActivity(intent);
        }
	}
}
