/*
 * Caches display metrics and the grid settings from preferences in static fields, then derives
 * sizes for pages, cells, icons, badges, labels, folders, menus and tips from them. Getters that
 * read a cached field call load() first. Derived sizes chain: the page height comes from the
 * screen height, status bar and bottom bar; cell size comes from the page and the grid counts; and
 * corner radius, badge and gap come from the icon width.
 */
package com.welrovan.ilauncher.new_.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

import com.welrovan.ilauncher.new_.LaucherApplication;

/**
 * Screen and grid metrics in pixels, from the display and the layout settings of the display
 * settings screen. Read on first use; updateScreenMetrics and updateLayoutMetrics read them again.
 */
public class ScreenUtils {
    /**
     * iconSize indexes the three-element share array in getIconWidth, so the stored icon_size must
     * be 0, 1 or 2 or that call throws ArrayIndexOutOfBoundsException.
     */
    public static final int ICON_SIZE_XL = LauncherConfig.sizeLarge;
    public static final int ICON_SIZE_L = LauncherConfig.sizeMedium;
    public static final int ICON_SIZE_M = LauncherConfig.sizeSmall;

    /**
     * Compared by reference in load(), so a new application instance triggers a full reload.
     */
    private static Context loadedFor;
    private static int screenWidth, screenHeight, statusBarHeight;
    private static float density, scaledDensity;
    private static int rows, columns, dockColumns, iconSize, labelSize;

    public static void updateScreenMetrics() {
        Resources res = LaucherApplication.getInstance().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        scaledDensity = dm.scaledDensity;
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, which leaves the top offset at 0.
        statusBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static void updateLayoutMetrics() {
        Context c = LaucherApplication.getInstance();
        // The keys DisplaySettingsActivity writes.
        rows = PrefUtils.getInt(c, "page_app_row", LauncherConfig.defaultPageRows);
        columns = PrefUtils.getInt(c, "page_app_column", LauncherConfig.defaultPageColumns);
        dockColumns = PrefUtils.getInt(c, "dock_app_column", LauncherConfig.defaultDockColumns);
        iconSize = PrefUtils.getInt(c, "icon_size", LauncherConfig.sizeSmall);
        labelSize = PrefUtils.getInt(c, "label_size", LauncherConfig.sizeSmall);
    }

    private static void load() {
        // Reloads both groups together whenever the application instance differs from the cached
        // one, including the first call while loadedFor is null.
        if (loadedFor != LaucherApplication.getInstance()) {
            loadedFor = LaucherApplication.getInstance();
            updateScreenMetrics();
            updateLayoutMetrics();
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Uses the given context's density instead of the cache, so it works without load(); 16 dp
        // at density 2.75 gives 44.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    private static int dp(float dp) {
        load();
        return Math.round(dp * density);
    }

    public static int getScreenWidth() {
        load();
        return screenWidth;
    }

    public static int getScreenHeight() {
        load();
        return screenHeight;
    }

    public static int getWallpaperWidth() {
        return getScreenWidth();
    }

    public static int getWallpaperHeight() {
        return getScreenHeight();
    }

    public static int getRowCount() {
        load();
        return rows;
    }

    public static int getColumnCount() {
        load();
        return columns;
    }

    public static int getDockCount() {
        load();
        return dockColumns;
    }

    public static int getWindowTopOffset() {
        load();
        return statusBarHeight;
    }

    public static int getBottomBarHeight() {
        // 14% of the screen height, for example 280 px on a 2000 px screen.
        return Math.round(getScreenHeight() * 0.14f);
    }

    /**
     * What is left below the status bar above the dock and the page indicator.
     */
    public static int getPageHeight() {
        // With height 2000, status bar 60, bottom bar 280 and dp(20) = 55 at density 2.75, this
        // gives 1605.
        return getScreenHeight() - getWindowTopOffset() - getBottomBarHeight() - dp(20);
    }

    public static int getCellWidth() {
        // Integer division needs a column count above 0; getCellHeight needs a row count above 0.
        return getScreenWidth() / getColumnCount();
    }

    public static int getCellHeight() {
        return getPageHeight() / getRowCount();
    }

    /**
     * The calendar icon's weekday text size for a 165-px icon, which DateWidget scales (a line of
     * about 30 px).
     */
    public static int getDefaultCellWidth() {
        return 25;
    }

    /**
     * The calendar icon's day-number text size for a 165-px icon (a line of about 60 px).
     */
    public static int getDefaultCellHeight() {
        return 50;
    }

    /**
     * A square icon, a share of the smaller cell side that grows with the icon size setting.
     */
    public static int getIconWidth() {
        float[] share = {0.62f, 0.70f, 0.78f};
        load();
        // With 1080/4 = 270 wide cells, 1605/6 = 267 high cells and iconSize 1, this gives
        // round(267 * 0.70) = 187.
        return Math.round(Math.min(getCellWidth(), getCellHeight()) * share[iconSize]);
    }

    public static int getIconHeight() {
        return getIconWidth();
    }

    public static int getCornerRadius() {
        // A 187 px icon gets round(42.075) = 42.
        return Math.round(getIconWidth() * 0.225f);
    }

    public static int getBadgeSize() {
        return Math.round(getIconWidth() * 0.36f);
    }

    public static int getBadgeTextSize() {
        // A 187 px icon has badge round(67.32) = 67 and badge text round(40.2) = 40.
        return Math.round(getBadgeSize() * 0.6f);
    }

    public static int getLabelTextSize() {
        load();
        // The setting adds to 11 sp before scaling, so labelSize 1 at scaledDensity 3 gives 36 px.
        return Math.round((11 + labelSize) * scaledDensity);
    }

    public static int getHorizontalGap() {
        // In the example above, this is 270 - 187 = 83 px.
        return getCellWidth() - getIconWidth();
    }

    public static int getTouchSlop() {
        // Not cached; read from ViewConfiguration on every call.
        return ViewConfiguration.get(LaucherApplication.getInstance()).getScaledTouchSlop();
    }

    /**
     * The opened folder: a square panel of three rows of cells under a title bar.
     */
    public static int getFolderWidth() {
        return Math.round(getScreenWidth() * 0.82f);
    }

    public static int getFolderHeight() {
        // The panel is square, so its height tracks the screen width, not the height.
        return getFolderWidth();
    }

    public static int getPageContentHeight() {
        // Three cell rows at most, but never taller than the panel.
        return Math.min(3 * getCellHeight(), getFolderHeight());
    }

    public static int getFolderBarHeight() {
        return dp(56);
    }

    public static int getFolderBgWidth() {
        return getFolderWidth();
    }

    public static int getFolderBgHeight() {
        // The background strip is as tall as the title bar.
        return getFolderBarHeight();
    }

    public static int getMenuWidth() {
        return Math.round(getScreenWidth() * 0.6f);
    }

    public static int getMenuItemHeight() {
        return dp(48);
    }

    public static int getFirstTipWidth() {
        return Math.round(getScreenWidth() * 0.6f);
    }

    public static int getSecondTipWidth() {
        // The tip widths are 60% and 70% of the screen width.
        return Math.round(getScreenWidth() * 0.7f);
    }
}
