package com.welrovan.ilauncher.new_.utils;

import android.content.Context;

/**
 * Holds the application context from process start.
 */
public class ContextHolder {
    static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }
}
