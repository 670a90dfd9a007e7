/*
 * Keeps the workspace in step with package installs and removals once the launcher has finished
 * loading.
 */
package com.welrovan.ilauncher.new_;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrovan.ilauncher.new_.data.AppLoader;
import com.welrovan.ilauncher.new_.data.LauncherItem;
import com.welrovan.ilauncher.new_.data.WallpaperHelper;
import com.welrovan.ilauncher.new_.utils.StatisticHelper;

import java.util.List;

class PackageChangeReceiver extends BroadcastReceiver {
    final Launcher launcher;

    PackageChangeReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before StartupRunnable sets isLoaded are dropped, not queued, so
        // packages changed in that window are not reflected here.
        if(launcher.isLoaded){
            String action = intent.getAction();
            // Turns a data URI such as "package:com.example.app" into "com.example.app".
            String packageName = intent.getData().getSchemeSpecificPart();
            if(packageName == null || packageName.length() == 0){
                return;
            }
            if(action.equals("android.intent.action.PACKAGE_INSTALL") || action.equals("android.intent.action.PACKAGE_ADDED")){
                // One package can yield several items, for example one per launchable activity,
                // and each gets its own shortcut.
                List<LauncherItem> apps = AppLoader.getInstance().loadPackageApps(launcher, packageName);
                for (LauncherItem item : apps) {
                    // the wallpaper package is only counted, not shown on the workspace
                    if(item.packageName.equals(WallpaperHelper.getWallpaperPackage())){
                        StatisticHelper.sendStatistic("WALLPAPER_INSTALLED");
                        continue;
                    }
                    // Each item is placed on the last workspace page and also recorded in
                    // AppLoader, so both lists stay in step.
                    launcher.workSpace.addShortcutToLastPage(item);
                    AppLoader.getInstance().addApp(item);
                }
                // Any loaded item triggers a reload, including when the only item was the skipped
                // wallpaper package.
                if(apps.size() > 0) {
                    launcher.workSpace.reloadAll();
                }
            } else if(action.equals("android.intent.action.PACKAGE_REMOVED") && !packageName.equals(WallpaperHelper.getWallpaperPackage())){
                // AppLoader's list is cleared before the workspace, and the workspace is reloaded
                // once after both removals.
                AppLoader.getInstance().removePackage(packageName);
                launcher.workSpace.removePackage(packageName);
                launcher.workSpace.reloadAll();
            }
        }
    }
}
