/*
 * Sends a broadcast with NotificationListenService's posted action for
 * LauncherItem.SETTING_PACKAGE and id 1, as though that package had posted a notification. It
 * sends only under the version and state checks below, and at most one broadcast per call.
 */
package com.welrovan.ilauncher.new_.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.welrovan.ilauncher.new_.data.AppCounter;
import com.welrovan.ilauncher.new_.data.LauncherItem;
import com.welrovan.ilauncher.new_.service.NotificationListenService;

public class NotificationHelper {

    public static void initNotificationAccess(Context context) {
        sendNotificationBroadcast(context);
    }

    private static void sendNotificationBroadcast(Context context) {
        // Runs only for app version code 16 on Android 4.3 (API 18) or later.
        if (PrefUtils.getVersionCode(context) == 16 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            boolean read = PrefUtils.getBoolean(context, "setting_notification_read", false);
            // Sends only while the counter for the settings package is zero and the
            // setting_notification_read preference is false, which is also its default.
            if (0 == AppCounter.getInstance().getCount(LauncherItem.SETTING_PACKAGE)
                    && !read) {
                Intent intent = new Intent(NotificationListenService.ACTION_POSTED);
                intent.putExtra(NotificationListenService.EXTRA_ID, 1);
                intent.putExtra(NotificationListenService.EXTRA_PACKAGE, LauncherItem.SETTING_PACKAGE);
                context.sendBroadcast(intent);
            }
        }
    }
}
