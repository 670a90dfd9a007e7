/*
 * A launcher icon that opens SettingActivity. The constructor sizes the placeholder from
 * ScreenUtils and loads the setting icon through ThemeManager, storing it on the LauncherItem as
 * well. A click outside edit mode starts the activity and applies the item's transition when both
 * animation ids are nonzero. It then notifies the listener and records SETTING_CLICK.
 */
package com.welrovan.ilauncher.new_.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welrovan.ilauncher.new_.R;
import com.welrovan.ilauncher.new_.SettingActivity;
import com.welrovan.ilauncher.new_.data.LauncherItem;
import com.welrovan.ilauncher.new_.data.ThemeManager;
import com.welrovan.ilauncher.new_.utils.ScreenUtils;
import com.welrovan.ilauncher.new_.utils.StatisticHelper;

public class SettingMenuItem extends AppIconItem {
	
	public SettingMenuItem(Context context, LauncherItem appInfo) {
		super(context, appInfo);
		initIcon(context);
	}
	
	private void initIcon(Context context) {
		placeholderWidth = ScreenUtils.getIconWidth();
		placeholderHeight = ScreenUtils.getIconHeight();
		
		icon = ThemeManager.getInstance().loadIcon(R.drawable.setting_icon);
		// Writes the loaded icon back onto the item data, so code reading appInfo sees the same
		// drawable.
		appInfo.icon = icon;
	}
	
	@Override
	public void onClick(int selectX, int selectY) {
		// Clicks are ignored while the listener is editing.
		if (!listener.isEditing()) {
			Intent intent = new Intent();
			intent.setClass(context, SettingActivity.class);
			context.startActivity(intent);
			
			if (enterAnim != 0 && exitAnim != 0) {
				((Activity)context).overridePendingTransition(enterAnim, exitAnim);
			}
			
			this.listener.onItemClick(this);
			StatisticHelper.sendStatistic("SETTING_CLICK");
		}
	}
}
