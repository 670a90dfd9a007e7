/*
 * Implements the launcher's market icon, which either launches an installed promoted package or
 * opens its download page, and keeps its icon, title and target up to date from a server. At
 * construction, initIcon takes the icon from a cached PNG or from a styled default, and copies the
 * stored package, activity and URL into appInfo. checkUpdate starts MarketUpdateTask on a new
 * thread when the last successful check is over a day old. That task writes the new data into
 * appInfo and the two PNG files, then messages updateHandler, which applies the changes and
 * records the check time.
 */
package com.welrovan.ilauncher.new_.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import com.welrovan.ilauncher.new_.R;
import com.welrovan.ilauncher.new_.data.AppLoader;
import com.welrovan.ilauncher.new_.data.LauncherItem;
import com.welrovan.ilauncher.new_.data.ThemeManager;
import com.welrovan.ilauncher.new_.utils.ApiUrls;
import com.welrovan.ilauncher.new_.utils.PrefUtils;
import com.welrovan.ilauncher.new_.utils.ScreenUtils;
import com.welrovan.ilauncher.new_.utils.StatisticHelper;
import com.welrovan.ilauncher.new_.utils.StoragePaths;

public class MarketItem extends AppIconItem {
    protected static String TAG = MarketItem.class.getSimpleName();
    /**
     * Preference key holding the last successful check time as epoch milliseconds in a string;
     * MarketUpdateHandler and MarketUpdateTask write the same literal key.
     */
    private final String lastUpdateKey = "last_update_market";
    /**
     * The message `what` that MarketUpdateTask sends and MarketUpdateHandler matches, so both
     * sides must read this field.
     */
    protected int updateMessageId = 0;
    /**
     * Created with no Looper argument, so the Handler binds to the thread that builds this item,
     * and the task's view updates run there.
     */
    public Handler updateHandler = new MarketUpdateHandler(this);

    public MarketItem(Context context, LauncherItem source) {
        super(context, source);
        initIcon(context);
    }

    /**
     * Deletes any old file first, so a failed write leaves no file at all. The bitmap passed in is
     * returned whether or not the write succeeded; I/O errors are only printed. PNG is lossless,
     * so the quality value 90 has no effect.
     */
    public static Bitmap saveBitmap(Bitmap b, String path) {
        File f = new File(path);

        if (f.exists()) {
            f.delete();
        }

        try (FileOutputStream fileOutput = new FileOutputStream(f)) {
            if (b.compress(Bitmap.CompressFormat.PNG, 90, fileOutput)) {
                fileOutput.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Cached icon, already styled, that initIcon prefers over the default on the next start.
     */
    public static String getMarketIconPath() {
        return StoragePaths.getFilePath()
                + File.separator + "OS_market.png";
    }

    /**
     * The style used while the market package is installed. It differs from styleNotInstalledIcon
     * in its overlay resource and in the last composeIcon flag.
     */
    public static Bitmap styleMarketIcon(Bitmap icon) {
        return AppLoader.getInstance().composeIcon(icon,
                ThemeManager.getInstance().loadIcon(R.drawable.app_common_bg), false);
    }

    /**
     * Unstyled copy of the downloaded icon, kept so reloadIconFromOrigin can restyle it without a
     * network request.
     */
    public static String getOriginalIconPath() {
        return StoragePaths.getFilePath()
                + File.separator + "OS_market_origin.png";
    }

    public static Bitmap styleNotInstalledIcon(Bitmap icon) {
        return AppLoader.getInstance().composeIcon(icon,
                ThemeManager.getInstance().loadIcon(R.drawable.not_installed_mask), true);
    }

    /**
     * Sizes come from ScreenUtils rather than from the bitmap, so every icon source is laid out in
     * the same slot.
     */
    private void initIcon(Context context) {
        placeholderWidth = ScreenUtils.getIconWidth();
        placeholderHeight = ScreenUtils.getIconHeight();

        if (new File(getMarketIconPath()).exists()) {
            icon = BitmapFactory.decodeFile(getMarketIconPath());
        } else {
            // With no cached file, the install state chooses the style, so a fresh start without
            // network still shows the right overlay.
            Bitmap defaultIcon = ThemeManager.getInstance().getDefaultIcon(R.drawable.market_icon);
            if (PrefUtils.isAppInstalled(context,
                    LauncherItem.getMarketPackage(context))) {
                icon = MarketItem.styleMarketIcon(defaultIcon);
            } else {
                icon = MarketItem.styleNotInstalledIcon(defaultIcon);
            }
        }

        // decodeFile returns null for an unreadable file; appInfo.icon then keeps the value the
        // superclass set.
        if (icon != null) {
            appInfo.icon = icon;

        }
        // These fields come from stored preferences, so clicks work before any server update has
        // run.
        this.appInfo.marketPackage = LauncherItem.getMarketPackage(context);
        this.appInfo.splashActivity = LauncherItem.getMarketActivity(context);
        this.appInfo.marketUrl = LauncherItem.getMarketDownloadUrl(context);

    }

    @Override
    public void onClick(int x, int y) {
        if (!this.listener.isEditing()) {
            if (this.appInfo != null) {
                // With no download URL the click returns early, which also skips onItemClick and
                // the click statistic below.
                if (!TextUtils.isEmpty(appInfo.marketPackage)
                        && PrefUtils.isAppInstalled(context, appInfo.marketPackage)) {
                    // An installed package is launched directly, whatever URL is stored.
                    LauncherItem.launchByPackage(context, appInfo.marketPackage);
                    StatisticHelper.reportInstalledAdClick(appInfo.marketPackage);

                    // The cast requires the context to be an Activity whenever both animation ids
                    // are nonzero.
                    if ((this.enterAnim != 0) && (this.exitAnim != 0)) {
                        ((Activity) this.context).overridePendingTransition(
                                this.enterAnim, this.exitAnim);
                    }
                } else {
                    if (TextUtils.isEmpty(appInfo.marketUrl)) {
                        return;
                    }
                    Intent it = new Intent();
                    it.setAction("android.intent.action.VIEW");
                    // The stored URL is passed through buildAdClickUrl together with the package
                    // before it is opened.
                    Uri uri = Uri.parse(StatisticHelper.buildAdClickUrl(appInfo.marketUrl, appInfo.marketPackage));
                    it.setData(uri);
                    context.startActivity(it);

                    // Only three host package names send a per-host statistic; any other host
                    // sends none here.
                    String pkg = context.getPackageName();
                    if (pkg.equals(ApiUrls.PACKAGE_OS9)) {
                        StatisticHelper.sendStatistic("AD_OS9_DESKTOP_ICON_CLICK");
                    } else if (pkg.equals(ApiUrls.PACKAGE_I9)) {
                        StatisticHelper.sendStatistic("AD_I9_DESKTOP_ICON_CLICK");
                    } else if (pkg.equals(ApiUrls.PACKAGE_I10)) {
                        StatisticHelper.sendStatistic("AD_I10_DESKTOP_ICON_CLICK");
                    }
                }
            }

            this.listener.onItemClick(this);
            StatisticHelper.sendStatistic("VSHAREITEM_CLICK");
        }
    }

    /**
     * Writes the given item's icon to the cached path, so the next initIcon loads it, and then
     * persists appInfo.
     */
    public void refresh(LauncherItem item) {
        this.setTitle(item.title);
        this.icon = saveBitmap(item.icon, getMarketIconPath());
        if (this.icon != null) {
            this.appInfo.icon = this.icon;
            this.setIcon(this.appInfo.icon);
        }
        LauncherItem.saveItem(context, this.appInfo);
        invalidateBounds();
        StatisticHelper.sendStatistic("VSHAREITEM_INSTALL");
    }

    public void checkUpdate(Context context) {
        if (appInfo != null) {
            String value = PrefUtils.getString(context,
                    lastUpdateKey, null);

            // Check the server at most once a day
            boolean needUpdate = true;
            if (value != null) {
                // The timestamp is written only after a successful check, so failed checks are
                // retried on the next call.
                long last = Long.parseLong(value);

                long now = new Date().getTime();

                // 1000 * 60 * 60 * 24 = 86,400,000 ms. If the last check was 23 hours ago
                // (82,800,000 ms), no thread starts; at 25 hours one does.
                if (now - last < 1000 * 60 * 60 * 24) {
                    needUpdate = false;
                }
            }

            if (needUpdate) {
                new Thread(new MarketUpdateTask(this, context)).start();
            }
        }
    }

    /**
     * Always applies the not-installed style, whatever the install state. A missing origin file or
     * a styling failure is caught and only printed.
     */
    public void reloadIconFromOrigin() {
        try {
            Bitmap origin = BitmapFactory.decodeFile(getOriginalIconPath());
            Bitmap dest = styleNotInstalledIcon(origin);
            this.icon = saveBitmap(dest, getMarketIconPath());
            if (this.icon != null) {
                this.appInfo.icon = this.icon;
                this.setIcon(this.appInfo.icon);
            }

            LauncherItem.saveItem(context, this.appInfo);
            invalidateBounds();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
