/*
 * Implements a launcher icon for a wallpaper app. It checks on each click whether that app is
 * installed: an installed app is launched, otherwise its Play Store page opens through a tracked
 * URL. While the app is missing, drawItem paints a shared overlay mask over the icon.
 */
package com.welrovan.ilauncher.new_.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import java.util.Locale;

import com.welrovan.ilauncher.new_.R;
import com.welrovan.ilauncher.new_.data.LauncherItem;
import com.welrovan.ilauncher.new_.data.ThemeManager;
import com.welrovan.ilauncher.new_.data.WallpaperHelper;
import com.welrovan.ilauncher.new_.utils.PrefUtils;
import com.welrovan.ilauncher.new_.utils.ScreenUtils;
import com.welrovan.ilauncher.new_.utils.StatisticHelper;

public class WallpaperItem extends AppIconItem {
    /**
     * Static and shared by every instance. It is loaded once by the first constructor call, and
     * drawItem depends on it being set.
     */
    private static Bitmap notInstalledMask = null;

    public WallpaperItem(Context context, LauncherItem source) {
        super(context, source);
        this.initWallpaper(context);
    }

    private void initWallpaper(Context context) {
        this.placeholderWidth = ScreenUtils.getIconWidth();
        this.placeholderHeight = ScreenUtils.getIconHeight();
        this.icon = ThemeManager.getInstance().loadIcon(R.drawable.app_wallpaper);
        this.appInfo.icon = this.icon;
        // Casting the resource to BitmapDrawable requires the resource to decode as a bitmap
        // drawable.
        if (notInstalledMask == null) {
            notInstalledMask = ((BitmapDrawable) this.context
                    .getResources().getDrawable(R.drawable.not_installed_mask))
                    .getBitmap();
        }
    }

    @Override
    public void onClick(int x, int y) {
        if (this.listener.isEditing()) {
            return;
        }

        // The package is looked up on every click, so installing the app while the launcher runs
        // switches the behaviour at once.
        String wallpaperPackage = WallpaperHelper.getWallpaperPackage();
        if (!PrefUtils.isAppInstalled(context, wallpaperPackage)) {
            // For package p under the en_US locale, the page is "…details?id=p&hl=en_US", which is
            // then wrapped by buildAdClickUrl.
            Uri uri = Uri
                    .parse(StatisticHelper
                            .buildAdClickUrl(
                                    "https://play.google.com/store/apps/details?id="
                                            + wallpaperPackage + "&hl="
                                            + Locale.getDefault().toString(), wallpaperPackage));
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(uri);
            // NEW_TASK lets startActivity work even when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            this.listener.onItemClick(this);
            StatisticHelper.sendStatistic("WALLPAPER_CLICK_BEFORE_INSTALLED");
        } else {
            LauncherItem.launchByPackage(context, wallpaperPackage);
            StatisticHelper.reportInstalledAdClick(wallpaperPackage);

            if ((this.enterAnim != 0) && (this.exitAnim != 0)) {
                ((Activity) this.context).overridePendingTransition(
                        this.enterAnim, this.exitAnim);
            }

            this.listener.onItemClick(this);
            StatisticHelper.sendStatistic("WALLPAPER_CLICK");
        }
    }

    @Override
    public void drawItem(Canvas canvas, Rect bounds, boolean pressed) {
        super.drawItem(canvas, bounds, pressed);

        // Overlay drawn while the wallpaper app is not installed
        String wallpaperPackage = WallpaperHelper.getWallpaperPackage();
        // The install state is checked on every draw, so the mask disappears as soon as the app is
        // installed.
        if (!PrefUtils.isAppInstalled(context, wallpaperPackage)) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // The whole mask is scaled into hitRect rather than into the bounds passed to this
            // method.
            Rect src = new Rect(0, 0, notInstalledMask.getWidth(), notInstalledMask.getHeight());
            Rect dest = this.hitRect;

            canvas.drawBitmap(notInstalledMask, src, dest, paint);
        }
    }
}
