package com.welrovan.ilauncher.new_.data;

import com.welrovan.ilauncher.new_.utils.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the last wallpaper list the server answered in the cache folder.
 */
public class WallpaperCache {
    private static WallpaperCache instance;

    public static synchronized WallpaperCache getInstance() {
        if (instance == null) {
            instance = new WallpaperCache();
        }
        return instance;
    }

    public void put(String response) {
        try {
            FileOutputStream out = new FileOutputStream(StoragePaths.getCachePath() + File.separator + "wallpapers.json");
            out.write(response.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
