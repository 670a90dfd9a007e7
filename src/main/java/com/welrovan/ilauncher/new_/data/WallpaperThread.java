/*
 * Sets the theme's wallpaper off the calling thread, then broadcasts Launcher.RESET_ACTION. The
 * broadcast is sent even when the wallpaper is left unchanged.
 */
package com.welrovan.ilauncher.new_.data;

import android.content.Context;
import android.content.Intent;

import com.welrovan.ilauncher.new_.Launcher;

class WallpaperThread extends Thread
{
	final ThemeInfo theme;
	final ThemeManager manager;
	final Context context;
	WallpaperThread(ThemeManager manager, ThemeInfo theme, Context context)
	{
		super();
		this.manager = manager;
		this.theme = theme;
		this.context = context;
	}
	
	@Override
	public void run()
	{
		manager.applyWallpaper(theme, context);
		Intent intent = new Intent(Launcher.RESET_ACTION);
    	
		context.sendBroadcast(intent);

	}
}
