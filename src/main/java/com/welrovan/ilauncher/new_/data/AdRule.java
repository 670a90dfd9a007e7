/*
 * Holds ad rule flags, all false by default, and two location values that default to 6. Only
 * wallpaper, theme and their two locations have getters.
 */
package com.welrovan.ilauncher.new_.data;

public class AdRule {
	private boolean search = false;
	private boolean classifyRecommend = false;
	private boolean lock = false;
	private boolean wallpaper = false;
	private boolean theme = false;
	private boolean reserved = false;
	private int wallpaperLocation = 6;
	private int themeLocation = 6;

	public boolean isWallpaper() {
		return wallpaper;
	}

	public boolean isTheme() {
		return theme;
	}

	public int getWallpaperLocation() {
		return wallpaperLocation;
	}

	public int getThemeLocation() {
		return themeLocation;
	}

	@Override
	public String toString() {
		// Lists every field except reserved.
		return "AdRule [search=" + search + ", classify_recommend="
				+ classifyRecommend + ", lock=" + lock + ", wallpaper="
				+ wallpaper + ", theme=" + theme + ", wallpaper_location="
				+ wallpaperLocation + ", theme_location=" + themeLocation + "]";
	}
}
