/*
 * Handles a tap on an app row in the search page: reads the LauncherItem from the view's tag,
 * records a statistic and a recent app, then starts the app. Non-built-in items are started by an
 * explicit component intent, and built-in ones through LauncherItem.launchItem.
 */
package com.welrovan.ilauncher.new_.widget;

import android.content.Intent;
import android.view.View;

import com.welrovan.ilauncher.new_.data.AppLoader;
import com.welrovan.ilauncher.new_.data.LauncherItem;
import com.welrovan.ilauncher.new_.utils.StatisticHelper;

class DragAppClickListener implements View.OnClickListener {



        final SearchPageDragView dragView;

        DragAppClickListener(SearchPageDragView t)
        {
            this.dragView=t;
        }

        @Override
        public void onClick(View v) {
            LauncherItem info = (LauncherItem) v.getTag();
            // Views without a tag are ignored.
            if (info != null) {

                StatisticHelper.sendStatistic("APP_SEARCH");
                // The recent-app entry is added before launch, so it is kept even if the start
                // fails.
                AppLoader.getInstance().addRecentApp(info);
                Intent intent = new Intent();
                if (!info.builtIn) {
                    intent.setClassName(info.packageName, info.activityName);
                    // The activity is started from the view's context, so the new-task flag lets
                    // it open in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent != null) {
                        dragView.getContext().startActivity(intent);
                    }
                } else {
                    LauncherItem.launchItem(dragView.context, info);
                }
            }
        }
    }
