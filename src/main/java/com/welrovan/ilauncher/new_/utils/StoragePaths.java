/*
 * Computes the app's folder layout under <storage root>/Android/data/<package> and creates it on
 * request. createDirectories makes the data folder and its img, cache, theme, temp and file
 * subfolders. Each getter rebuilds its path from getAppDataPath on every call, so a change to
 * dataDirName or to the storage state shows up in the next path returned. getThemesDir and
 * getStorageDir return the same paths as getThemePath and getTempPath.
 */
package com.welrovan.ilauncher.new_.utils;

import android.os.Environment;

import com.welrovan.ilauncher.new_.LaucherApplication;

import java.io.File;

public class StoragePaths {

    /**
     * Public and mutable. Every path below is built from it, so reassigning it moves all paths
     * returned afterwards.
     */
    public static String dataDirName = "Android/data";

    public static void createDirectories() {
        // Has the system create this app's external folder, in which the ones below can be made.
        LaucherApplication.getInstance().getExternalFilesDir(null);
        String dataPath = getAppDataPath();
        File dataDir = new File(dataPath);
        // mkdirs creates any missing parents. It returns false if the folder already exists or
        // cannot be made, and these results are ignored, so a failure appears only later when
        // files are written.
        dataDir.mkdirs();
        String cachePath = getCachePath();
        File cacheDir = new File(cachePath);
        cacheDir.mkdirs();
        String imgPath = getImagePath();
        File imgDir = new File(imgPath);
        imgDir.mkdirs();
        String themePath = getThemePath();
        File themeDir = new File(themePath);
        themeDir.mkdirs();
        String tempPath = getTempPath();
        File tempDir = new File(tempPath);
        tempDir.mkdirs();
        String filePath = getFilePath();
        File fileDir = new File(filePath);
        fileDir.mkdirs();
    }

    public static String getAppDataPath() {
        String packageName = LaucherApplication.getInstance().getPackageName();
        // For example, with external storage mounted at /storage/emulated/0 and package p, this
        // returns /storage/emulated/0/Android/data/p.
        return getExternalStorageRoot() + File.separator + dataDirName + File.separator + packageName;
    }

    public static String getImagePath() {
        return getAppDataPath() + File.separator + "img";
    }

    public static String getCachePath() {
        return getAppDataPath() + File.separator + "cache";
    }

    public static String getThemePath() {
        return getAppDataPath() + File.separator + "theme";
    }

    public static String getTempPath() {
        return getAppDataPath() + File.separator + "temp";
    }

    public static String getFilePath() {
        return getAppDataPath() + File.separator + "file";
    }

    public static String getThemesDir() {
        return getThemePath();
    }

    public static String getStorageDir() {
        return getTempPath();
    }

    private static String getExternalStorageRoot() {
        String state = Environment.getExternalStorageState();
        // Any state other than MEDIA_MOUNTED, including read-only media, falls back to the
        // internal getFilesDir(). The same layout then lives at <filesDir>/Android/data/<package>.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }

        return LaucherApplication.getInstance().getFilesDir().getPath();
    }
}
