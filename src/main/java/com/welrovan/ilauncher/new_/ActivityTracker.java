package com.welrovan.ilauncher.new_;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.welrovan.ilauncher.new_.utils.PrefUtils;

/**
 * Usage statistics, kept in preferences: a count per event ("event_" + name), and per screen the
 * visits ("visits_" + class) and seconds shown ("time_" + class).
 */
public class ActivityTracker {
    private static long resumedAt;

    public static void trackActivity(Context context, String event) {
        add(context, "event_" + event, 1);
    }

    public static void onResume(Activity activity) {
        resumedAt = SystemClock.elapsedRealtime();
        add(activity, "visits_" + activity.getClass().getSimpleName(), 1);
    }

    public static void onPause(Activity activity) {
        long shown = SystemClock.elapsedRealtime() - resumedAt;
        add(activity, "time_" + activity.getClass().getSimpleName(), (int) ((shown + 500) / 1000));
    }

    private static synchronized void add(Context context, String key, int n) {
        PrefUtils.putInt(context, key, PrefUtils.getInt(context, key, 0) + n);
    }
}
