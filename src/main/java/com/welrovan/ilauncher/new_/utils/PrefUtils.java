package com.welrovan.ilauncher.new_.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DateFormatSymbols;
import java.util.Collections;
import java.util.UUID;

/**
 * The app's preference store, and the device facts sent to the server.
 */
public class PrefUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean isFirstRun(Context context) {
        return getBoolean(context, "first_run", true);
    }

    public static void setFirstRun(Context context, boolean firstRun) {
        putBoolean(context, "first_run", firstRun);
    }

    public static boolean isGuideShown(Context context) {
        return getBoolean(context, "guide_shown", false);
    }

    public static void setGuideShown(Context context, boolean shown) {
        putBoolean(context, "guide_shown", shown);
    }

    /**
     * The bundled wallpaper is set on the first run only.
     */
    public static boolean shouldSetDefaultWallpaper(Context context) {
        return isFirstRun(context);
    }

    public static String getIconThemeName(Context context) {
        String name = getString(context, "current_theme", null);
        return name == null || name.length() == 0 ? ApiUrls.BUNDLED_THEME_NAME : name;
    }

    /**
     * The package of the default home app, or null. With no default set this is the system
     * chooser's package.
     */
    public static String getDefaultLauncherPackage(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info == null || info.activityInfo == null ? null : info.activityInfo.packageName;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * ANDROID_ID, or else an id made once and kept.
     */
    public static synchronized String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.length() == 0) {
            id = getString(context, "device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                putString(context, "device_id", id);
            }
        }
        return id;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getExtraInfo(Context context) {
        return Build.MANUFACTURER + "," + Build.BRAND + "," + Build.VERSION.SDK_INT;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /**
     * MemTotal in kB, or 0 when it cannot be read.
     */
    public static long getTotalRam() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("MemTotal:")) {
                        return Long.parseLong(line.replaceAll("\\D", ""));
                    }
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * 1 when an su binary is present, else 0.
     */
    public static int getRootStatus() {
        String[] dirs = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/data/local/bin/", "/data/local/xbin/"};
        for (String dir : dirs) {
            if (new File(dir + "su").exists()) {
                return 1;
            }
        }
        return 0;
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The full weekday name for a Calendar.DAY_OF_WEEK value.
     */
    public static String getWeekdayName(int dayOfWeek) {
        return new DateFormatSymbols().getWeekdays()[dayOfWeek];
    }
}
