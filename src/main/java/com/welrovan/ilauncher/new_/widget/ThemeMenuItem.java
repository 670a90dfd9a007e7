/*
 * A launcher icon that opens ThemeActivity. The constructor sizes the placeholder from ScreenUtils
 * and loads the default_theme_one drawable through ThemeManager, storing it on the LauncherItem
 * too. A click outside edit mode starts the activity and applies the transition when both
 * animation ids are nonzero. It then notifies the listener, records THEME_CLICK and clears the
 * icon's badge.
 */
package com.welrovan.ilauncher.new_.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welrovan.ilauncher.new_.R;
import com.welrovan.ilauncher.new_.ThemeActivity;
import com.welrovan.ilauncher.new_.data.LauncherItem;
import com.welrovan.ilauncher.new_.data.ThemeManager;
import com.welrovan.ilauncher.new_.utils.ScreenUtils;
import com.welrovan.ilauncher.new_.utils.StatisticHelper;

public class ThemeMenuItem extends AppIconItem {

	public ThemeMenuItem(Context context, LauncherItem appInfo) {
		super(context, appInfo);
		initIcon(context);
	}
	
	private void initIcon(Context context) {
		placeholderWidth = ScreenUtils.getIconWidth();
		placeholderHeight = ScreenUtils.getIconHeight();
		
		icon = ThemeManager.getInstance().loadIcon(R.drawable.default_theme_one);
		appInfo.icon = icon;
	}
	
	@Override
	public void onClick(int selectX, int selectY) {
		// Clicks are ignored while editing, so no badge is cleared then.
		if (!listener.isEditing()) {
			Intent intent = new Intent();
			intent.setClass(context, ThemeActivity.class);
			context.startActivity(intent);
			
			if (enterAnim != 0 && exitAnim != 0) {
				((Activity)context).overridePendingTransition(enterAnim, exitAnim);
			}
			
			this.listener.onItemClick(this);
			StatisticHelper.sendStatistic("THEME_CLICK");
			clearBadge();
		}
	}

}
