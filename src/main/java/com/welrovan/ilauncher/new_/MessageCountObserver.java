/*
 * Watches message content and, on any change, sets the workspace badge to unread SMS plus unread
 * MMS.
 */
package com.welrovan.ilauncher.new_;

import android.database.ContentObserver;
import android.os.Handler;

class MessageCountObserver extends ContentObserver {
    final Launcher launcher;

    public MessageCountObserver(Launcher launcher, Handler handler) {
        // The handler given here decides which thread onChange runs on.
        super(handler);
        this.launcher = launcher;
    }

    public void onChange(boolean selfChange) {
        // Both counts are re-queried on every change, so the badge never depends on the previous
        // value.
        int count = launcher.getUnreadSmsCount() + launcher.getUnreadMmsCount();
        launcher.workSpace.setMessageCount(count);
    }
}
