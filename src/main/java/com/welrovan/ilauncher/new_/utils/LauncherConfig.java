package com.welrovan.ilauncher.new_.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Size codes stored for icon and label size, and the device's default grid.
 */
public class LauncherConfig {
    public static final int sizeSmall = 0;
    public static final int sizeMedium = 1;
    public static final int sizeLarge = 2;

    public static int defaultPageRows = 4;
    public static int defaultPageColumns = 4;
    public static int defaultDockColumns = 4;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float ratio = (float) Math.max(dm.widthPixels, dm.heightPixels) / Math.min(dm.widthPixels, dm.heightPixels);
        // Taller screens get more rows: 6 from about 19:10, 5 from 16:10, else 4 (the picker's options).
        defaultPageRows = ratio >= 1.9f ? 6 : (ratio >= 1.6f ? 5 : 4);
    }
}
