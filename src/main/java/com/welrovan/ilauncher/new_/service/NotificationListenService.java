package com.welrovan.ilauncher.new_.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.welrovan.ilauncher.new_.data.AppCounter;

/**
 * Bound by the system once notification access is granted. Relays the notifications of other apps
 * as in-app broadcasts, which the launcher's NotificationReceiver counts.
 */
public class NotificationListenService extends NotificationListenerService {
    public static final String ACTION_POSTED = "com.welrovan.ilauncher.new_.action.NOTIFICATION_POSTED";
    public static final String ACTION_REMOVED = "com.welrovan.ilauncher.new_.action.NOTIFICATION_REMOVED";
    public static final String ACTION_UPDATE = "com.welrovan.ilauncher.new_.action.NOTIFICATION_UPDATE";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_PACKAGE = "package";

    public static boolean isEnabled(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return listeners != null && listeners.contains(new ComponentName(context, NotificationListenService.class).flattenToString());
    }

    /**
     * Counts start again from what is active now: the icons are reset, then each active
     * notification is relayed.
     */
    @Override
    public void onListenerConnected() {
        AppCounter.getInstance().clearNotifications();
        sendBroadcast(new Intent(ACTION_UPDATE).setPackage(getPackageName()));
        StatusBarNotification[] active = getActiveNotifications();
        if (active != null) {
            for (StatusBarNotification sbn : active) {
                relay(ACTION_POSTED, sbn);
            }
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        relay(ACTION_POSTED, sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        relay(ACTION_REMOVED, sbn);
    }

    /** Ongoing notifications and this app's own are not counted. */
    private void relay(String action, StatusBarNotification sbn) {
        if (sbn.isClearable() && !getPackageName().equals(sbn.getPackageName())) {
            sendBroadcast(new Intent(action).setPackage(getPackageName())
                    .putExtra(EXTRA_ID, sbn.getId()).putExtra(EXTRA_PACKAGE, sbn.getPackageName()));
        }
    }
}
