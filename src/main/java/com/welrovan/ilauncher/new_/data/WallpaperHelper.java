/*
 * Reads the wallpaper app settings that InnerAppInfoUpdater stores, and starts that updater on its
 * own thread.
 */
package com.welrovan.ilauncher.new_.data;

import com.welrovan.ilauncher.new_.LaucherApplication;
import com.welrovan.ilauncher.new_.utils.PrefUtils;

public class WallpaperHelper {	
	final static String TAG = WallpaperHelper.class.getSimpleName();
	
	/*
	 * Get the wallpaper app's package name.
	 */
	public static String getWallpaperPackage() {
		// Returns a fixed default package until an update has stored one.
		return PrefUtils.getString(LaucherApplication.getInstance(),
				"wallpaper_pkg",
				"com.example.wallpaperhd");
	}
	
	public static void startUpdate(){
		InnerAppInfoUpdater updater = new InnerAppInfoUpdater();
		updater.start();
	}
}
