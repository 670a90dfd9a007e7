/*
 * Opens the app stored as the clicked view's tag, for SearchPage results. A null tag does nothing.
 * Otherwise it sends a search statistic and adds the item to recent apps. Built-in items then go
 * through LauncherItem.launchItem, and others start packageName/activityName as a new task.
 */
package com.welrovan.ilauncher.new_.widget;

import android.content.Intent;
import android.view.View;

import com.welrovan.ilauncher.new_.data.AppLoader;
import com.welrovan.ilauncher.new_.data.LauncherItem;
import com.welrovan.ilauncher.new_.utils.StatisticHelper;

class AppClickListener implements View.OnClickListener {
	final SearchPage page;

	AppClickListener(SearchPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		LauncherItem app = (LauncherItem) v.getTag();

		if (app != null) {
			StatisticHelper.sendStatistic("APP_SEARCH");

			AppLoader.getInstance().addRecentApp(app);
			Intent intent = new Intent();
			if (app.builtIn) {
				LauncherItem.launchItem(page.context, app);
			} else {
				intent.setClassName(app.packageName, app.activityName);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (intent != null) {
					page.getContext().startActivity(intent);
				}
			}
		}
	}
}
