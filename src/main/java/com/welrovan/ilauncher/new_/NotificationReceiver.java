/*
 * Routes notification broadcasts to AppCounter, or to the launcher handler for update and reset
 * events.
 */
package com.welrovan.ilauncher.new_;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrovan.ilauncher.new_.data.AppCounter;
import com.welrovan.ilauncher.new_.service.NotificationListenService;

class NotificationReceiver extends BroadcastReceiver {
    final Launcher launcher;

    NotificationReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals(NotificationListenService.ACTION_POSTED)){
            // A missing id extra becomes 0, and a missing package extra becomes null; both are
            // passed on to AppCounter as they are.
            int notificationId = intent.getIntExtra(NotificationListenService.EXTRA_ID, 0);
            String packageName = intent.getStringExtra(NotificationListenService.EXTRA_PACKAGE);
            // Posted and removed events only change the per-package counts; nothing here redraws
            // the workspace.
            AppCounter.getInstance().addNotification(notificationId, packageName);
        } else if(action.equals(NotificationListenService.ACTION_REMOVED)){
            int notificationId = intent.getIntExtra(NotificationListenService.EXTRA_ID, 0);
            String packageName = intent.getStringExtra(NotificationListenService.EXTRA_PACKAGE);
            AppCounter.getInstance().removeNotification(notificationId, packageName);
        } else if(action.equals(NotificationListenService.ACTION_UPDATE)){
            // Message 3 is sent for an update broadcast, and message 4 for a reset, the same
            // message ActionReceiver sends.
            launcher.handler.sendEmptyMessage(3);
        } else if(action.equals(Launcher.RESET_ACTION)){
            launcher.handler.sendEmptyMessage(4);
        }
    }
}
