package com.welrovan.ilauncher.new_.data;

import android.os.Handler;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Counts the notifications each package has posted and not removed. Every change is handed to the
 * launcher's handler as message 2 with a BadgeInfo.
 */
public class AppCounter {
    private static AppCounter instance;
    private final HashMap<String, HashSet<Integer>> notifications = new HashMap<String, HashSet<Integer>>();
    private Handler handler;

    public static synchronized AppCounter getInstance() {
        if (instance == null) {
            instance = new AppCounter();
        }
        return instance;
    }

    public synchronized void setHandler(Handler handler) {
        this.handler = handler;
    }

    public synchronized void addNotification(int id, String packageName) {
        HashSet<Integer> ids = notifications.get(packageName);
        if (ids == null) {
            ids = new HashSet<Integer>();
            notifications.put(packageName, ids);
        }
        ids.add(id);
        report(packageName);
    }

    public synchronized void removeNotification(int id, String packageName) {
        HashSet<Integer> ids = notifications.get(packageName);
        if (ids != null) {
            ids.remove(id);
        }
        report(packageName);
    }

    public synchronized int getCount(String packageName) {
        HashSet<Integer> ids = notifications.get(packageName);
        return ids == null ? 0 : ids.size();
    }

    /** Drops one package's count without telling the launcher; its caller updates the icon. */
    public synchronized void clearCount(String packageName) {
        notifications.remove(packageName);
    }

    public synchronized void clearNotifications() {
        notifications.clear();
    }

    private void report(String packageName) {
        if (handler != null) {
            handler.obtainMessage(2, new BadgeInfo(packageName, getCount(packageName))).sendToTarget();
        }
    }
}
