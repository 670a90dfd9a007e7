package com.welrovan.ilauncher.new_.data;

import android.net.Uri;

import com.welrovan.ilauncher.new_.utils.StoragePaths;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A theme: the fields of the online list, and for an installed theme what its folder holds.
 * A theme archive is a zip of theme.json (every key optional), icons/&lt;name&gt;.png (the names
 * ThemeManager lists), wallpaper/small|medium|large.jpg (one file may serve all three) and
 * preview/*; it is installed as the folder theme/&lt;themeId&gt;.
 */
public class ThemeInfo {
    public static final String ICON_DIR = "icons";

    public String themeId, name, banner, describe, downloadUrl, show, size, version;
    public int like, download;
    public ArrayList<String> breviary = new ArrayList<String>();
    /** file:// URIs of the installed previews, in name order; localPreviewUri is the first. */
    public ArrayList<String> previews;
    public String localPreviewUri;
    public String wallpaperPathSmall, wallpaperPathMedium, wallpaperPathLarge;
    /** 0 leaves cell size, layout mode and icon spacing at the screen's default. */
    public int cellWidth, cellHeight, layoutMode, iconSpacing, indicatorStyle, dockIconMargin, labelMode, shadowMode;
    /** "#rrggbb" or "#aarrggbb"; null keeps the default. */
    public String textColor, secondaryTextColor, dockColor, dockTextColor, searchBarColor, accentColor, highlightTextColor;

    /**
     * Reads an installed theme; null unless its theme.json exists and parses.
     */
    public static ThemeInfo loadFromDirectory(String dirPath, String themeName) {
        File dir = new File(dirPath);
        JSONObject json;
        try {
            File file = new File(dir, "theme.json");
            byte[] data = new byte[(int) file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            in.readFully(data);
            in.close();
            json = new JSONObject(new String(data, "UTF-8"));
        } catch (Exception e) {
            return null;
        }
        ThemeInfo t = new ThemeInfo();
        t.themeId = themeName;
        t.name = json.optString("name", themeName);
        t.describe = json.optString("describe", null);
        t.version = json.optString("version", null);
        t.size = json.optString("size", null);
        t.banner = json.optString("banner", null);
        t.cellWidth = json.optInt("cell_width");
        t.cellHeight = json.optInt("cell_height");
        t.layoutMode = json.optInt("layout_mode");
        t.iconSpacing = json.optInt("icon_spacing");
        t.indicatorStyle = json.optInt("indicator_style");
        t.dockIconMargin = json.optInt("dock_icon_margin");
        t.labelMode = json.optInt("label_mode");
        t.shadowMode = json.optInt("shadow_mode");
        t.textColor = json.optString("text_color", null);
        t.secondaryTextColor = json.optString("secondary_text_color", null);
        t.dockColor = json.optString("dock_color", null);
        t.dockTextColor = json.optString("dock_text_color", null);
        t.searchBarColor = json.optString("search_bar_color", null);
        t.accentColor = json.optString("accent_color", null);
        t.highlightTextColor = json.optString("highlight_text_color", null);
        String any = null;
        File[] walls = new File(dir, "wallpaper").listFiles();
        for (int i = 0; walls != null && i < walls.length; i++) {
            String path = walls[i].getPath();
            String n = walls[i].getName();
            if (n.startsWith("small.")) {
                t.wallpaperPathSmall = path;
            } else if (n.startsWith("medium.")) {
                t.wallpaperPathMedium = path;
            } else if (n.startsWith("large.")) {
                t.wallpaperPathLarge = path;
            }
            any = path;
        }
        t.wallpaperPathSmall = t.wallpaperPathSmall != null ? t.wallpaperPathSmall : any;
        t.wallpaperPathMedium = t.wallpaperPathMedium != null ? t.wallpaperPathMedium : any;
        t.wallpaperPathLarge = t.wallpaperPathLarge != null ? t.wallpaperPathLarge : any;
        t.previews = new ArrayList<String>();
        File[] shots = new File(dir, "preview").listFiles();
        if (shots != null) {
            Arrays.sort(shots);
            for (File f : shots) {
                t.previews.add(Uri.fromFile(f).toString());
            }
        }
        t.localPreviewUri = t.previews.isEmpty() ? null : t.previews.get(0);
        return t;
    }

    /**
     * Installs the archive as theme/&lt;themeName&gt;, replacing an earlier install, and reads it.
     * A missing, empty or invalid archive leaves the earlier install, which is then returned (or
     * null without one).
     */
    public static ThemeInfo loadFromArchive(String archivePath, String themeName) {
        File target = new File(StoragePaths.getThemePath(), themeName);
        File unpack = new File(StoragePaths.getTempPath(), themeName + ".unpack");
        if (archivePath != null && unzip(new File(archivePath), unpack) && new File(unpack, "theme.json").exists()) {
            delete(target);
            target.getParentFile().mkdirs();
            unpack.renameTo(target);
        }
        delete(unpack);
        return loadFromDirectory(target.getPath(), themeName);
    }

    private static boolean unzip(File archive, File dir) {
        delete(dir);
        try {
            ZipInputStream in = new ZipInputStream(new FileInputStream(archive));
            byte[] buf = new byte[8192];
            try {
                for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                    File out = new File(dir, e.getName());
                    if (e.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    out.getParentFile().mkdirs();
                    OutputStream os = new FileOutputStream(out);
                    for (int n = in.read(buf); n > 0; n = in.read(buf)) {
                        os.write(buf, 0, n);
                    }
                    os.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        f.delete();
    }
}
