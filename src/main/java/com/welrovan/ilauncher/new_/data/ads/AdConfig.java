package com.welrovan.ilauncher.new_.data.ads;

import com.welrovan.ilauncher.new_.data.AdRule;

/**
 * Whether the theme and wallpaper lists show an ad row, and at which position, as the ad rule says.
 */
public class AdConfig {
    private static final AdRule rule = new AdRule();

    public static boolean isThemeAdEnabled() {
        return rule.isTheme();
    }

    public static int getThemeAdPosition() {
        return rule.getThemeLocation();
    }

    public static boolean isWallpaperAdEnabled() {
        return rule.isWallpaper();
    }

    public static int getWallpaperAdPosition() {
        return rule.getWallpaperLocation();
    }
}
