/*
 * Keeps a single shared registry of launcher themes. Each theme is read from a subdirectory of the
 * themes directory or from an archive, and the chosen theme's name is stored in preferences under
 * "current_theme". Most getters look that name up in the loaded themes on every call and fall back
 * to built-in defaults, some of which depend on a flag read from the manifest meta-data. loadIcon
 * maps a drawable id to a file in the current theme's icon folder, scales it to icon size, and
 * falls back to the bundled drawable. applyTheme saves the name and hands the wallpaper to a
 * worker thread. installBundledTheme copies an asset archive to storage, then loads and applies
 * it.
 */
package com.welrovan.ilauncher.new_.data;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.welrovan.ilauncher.new_.LaucherApplication;
import com.welrovan.ilauncher.new_.R;
import com.welrovan.ilauncher.new_.utils.ApiUrls;
import com.welrovan.ilauncher.new_.utils.PrefUtils;
import com.welrovan.ilauncher.new_.utils.ScreenUtils;
import com.welrovan.ilauncher.new_.utils.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ThemeManager
{
	private static final String TAG = ThemeManager.class.getSimpleName();
	/**
	 * Created lazily by getInstance, which runs initialize once, right after construction.
	 */
	private static ThemeManager instance;
	/**
	 * Themes that were read from the themes directory or from an archive, keyed by name;
	 * loadThemes clears and rebuilds it, which also drops archive-loaded entries. The style
	 * getters and applyTheme consult only this map.
	 */
	private HashMap<String, ThemeInfo> themes;
	/**
	 * Themes registered through addExtraTheme; only getTheme and findExtraTheme read them, and
	 * loadThemes never clears them.
	 */
	private HashMap<String, ThemeInfo> extraThemes;
	/**
	 * Maps drawable resource ids to icon file names inside a theme; several ids can share one file
	 * name.
	 */
	private HashMap<Integer, String> iconFileNames;
	private HashMap<Integer, Bitmap> cachedThemes;
	/**
	 * Static, so it holds for every instance; when true, the getters that read it return their
	 * alternate defaults.
	 */
	private static boolean iosTheme = false;

    public static ThemeManager getInstance()
    {
    	if (instance == null)
    	{
    		instance = new ThemeManager();
            // Done after the constructor so the maps already exist when initialize fills them and
            // scans the disk.
            instance.initialize();
    	}
    	return instance;
    }
	
	public ThemeManager()
	{
		super();
		iconFileNames = new HashMap<Integer, String>();
		cachedThemes = new HashMap<Integer, Bitmap>();
		themes = new HashMap<String, ThemeInfo>();
		extraThemes = new HashMap<String, ThemeInfo>();
	}

	private void initialize() {
		loadIconFileNames();
		loadThemes();
		ApplicationInfo appInfo = null;
		Context context = LaucherApplication.getInstance();

		try {
			appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}


		//check theme
		if (appInfo != null && appInfo.metaData.getString("default_theme").equals("IOS")) {
			iosTheme = true;
		}

	}

	private void loadIconFileNames()
	{
		// Clearing first lets this run again without keeping old mappings.
		iconFileNames.clear();
		iconFileNames.put(R.drawable.ic_apps_browser, "app__browser.png");
		iconFileNames.put(R.drawable.ic_apps_calculator, "app__calculator.png");
		iconFileNames.put(R.drawable.ic_apps_camera_hd, "app__camera.png");
		iconFileNames.put(R.drawable.ic_apps_clock, "app__clock.png");
		iconFileNames.put(R.drawable.ic_apps_peoples, "app__contacts.png");
		iconFileNames.put(R.drawable.ic_apps_dialer, "app__dialer.png");
		iconFileNames.put(R.drawable.ic_apps_download, "app__download.png");
		iconFileNames.put(R.drawable.ic_apps_gallery, "app__gallery.png");
		iconFileNames.put(R.drawable.ic_apps_google_accounts, "app__gsettings.png");
		iconFileNames.put(R.drawable.ic_apps_email, "app__mail.png");
		iconFileNames.put(R.drawable.ic_apps_map, "app__map.png");
		iconFileNames.put(R.drawable.ic_apps_music, "app__music.png");
		iconFileNames.put(R.drawable.ic_apps_settings, "app__settings.png");
		iconFileNames.put(R.drawable.ic_apps_message, "app__text.png");
		iconFileNames.put(R.drawable.ic_apps_videos, "app__videos.png");
		iconFileNames.put(R.drawable.ic_apps_chrome, "app_chrome.png");
		iconFileNames.put(R.drawable.ic_apps_google_talk, "app_com_google_android_talk.png");
		iconFileNames.put(R.drawable.ic_apps_facebook, "app_facebook.png");
		iconFileNames.put(R.drawable.ic_apps_google_play_games, "app_gamecenter.png");
		iconFileNames.put(R.drawable.ic_apps_gmail, "app_gmail.png");
		iconFileNames.put(R.drawable.ic_apps_google_search, "app_google.png");
		iconFileNames.put(R.drawable.ic_apps_google_pluse, "app_googleplus.png");
		iconFileNames.put(R.drawable.ic_apps_market, "app_store.png");
		iconFileNames.put(R.drawable.app_wallpaper, "app_wallpaper.png");
		iconFileNames.put(R.drawable.ic_apps_youtube, "app_youtube.png");
		iconFileNames.put(R.drawable.ic_apps_calendar_lock, "calendar.png");
		iconFileNames.put(R.drawable.setting_icon, "home_setting.png");

		iconFileNames.put(R.drawable.cs_main_boost, "boost_bg.png");
		iconFileNames.put(R.drawable.base_holo_icon, "calendar_bg.png");
		iconFileNames.put(R.drawable.default_theme_one, "app_theme.png");
		iconFileNames.put(R.drawable.weather_bg, "weather_bg.png");


		// Two ids point to the same file here and below, so one theme image serves both drawables.
		iconFileNames.put(R.drawable.app_common_bg, "app_common_bg.png");
		iconFileNames.put(R.drawable.ic_footer, "app_common_bg.png");
		iconFileNames.put(R.drawable.clock_drawable, "app__clock.png");
	}
	
	/**
	 * Tries the current theme's file first, and each failed step (no theme name, missing file,
	 * undecodable image) falls back to getDefaultIcon. The result is always sized to the icon
	 * width and height.
	 */
	public Bitmap loadIcon(int resId)
	{
		Bitmap bm = null;
		if (iconFileNames == null)
		{
			bm = this.getDefaultIcon(resId);
		} else 
		{

            String themeName = getCurrentThemeName();

            // An empty name, which loadThemes stores when no theme matches, is not null, so the
            // file lookup still runs with an empty theme directory segment.
            if (themeName == null) {
				bm = this.getDefaultIcon(resId);
			} else
			{
				// For an id with no mapping this is null, and the path then ends in the text
				// "null".
				String imageFileName = iconFileNames.get(resId);
				// For R.drawable.ic_apps_camera_hd this is themesDir/<theme>/<ICON_DIR>/app__camera.png.
				String sharedImagePath = StoragePaths.getThemesDir() + File.separator + themeName + File.separator + ThemeInfo.ICON_DIR + File.separator + imageFileName;
				File file = new File(sharedImagePath);
				if (file.exists())
				{
					bm = BitmapFactory.decodeFile(sharedImagePath);
					if (bm == null)
					{
						bm = this.getDefaultIcon(resId);
				
					} else
					{
						int w = ScreenUtils.getIconWidth();
						int h = ScreenUtils.getIconHeight();
						// Redrawn only when the size differs; for example, a 192x192 file with
						// 144x144 icons is drawn filtered into a new 144x144 bitmap.
						if (bm.getWidth() != w || bm.getHeight() != h)
						{
							Bitmap scaled = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
							Canvas c = new Canvas(scaled);
							c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
							c.drawBitmap(bm, new Rect(0, 0, bm.getWidth(), bm.getHeight()), new Rect(0, 0, w, h), null);
							bm = scaled;
						}
					}
				} else
				{
					bm = this.getDefaultIcon(resId);
				}
			}
		}
		return bm;
	}
	
	/**
	 * Only persists the name; every getter reads it back from preferences on each call, so changes
	 * take effect immediately.
	 */
	public void setCurrentTheme(String themeName)
	{
		Context context = LaucherApplication.getInstance();
		PrefUtils.putString(context, "current_theme", themeName);
	}
	
	/**
	 * Returns false for names not in the loaded themes map; extra themes cannot be applied here. A
	 * true result means the name was saved and the worker started, not that the wallpaper is
	 * already set.
	 */
	public boolean applyTheme(Context context, String themeName)
	{
		boolean rc = false;
		ThemeInfo info = this.themes.get(themeName);
		if (info != null)
		{
			rc = true;
			this.setCurrentTheme(themeName);
			if (info != null)
			{
				//apply wallpaper in a worker thread
				WallpaperThread wallpaperThread = new WallpaperThread(this, info, context);
				wallpaperThread.start();
			}
		}		
		return rc;
	}
			
	/**
	 * Adds or replaces the entry under themeName when the archive parses; the entry lasts until
	 * the next loadThemes call clears the map.
	 */
	public boolean loadTheme(String archivePath, String themeName)
	{
		boolean rc = false;
		ThemeInfo info = ThemeInfo.loadFromArchive(archivePath, themeName);
		if (info != null)
		{
			rc = true;
			themes.put(themeName, info);
		}
		return rc;
	}
	
	/**
	 * The drawable must be a BitmapDrawable, or the cast throws. A new icon-sized bitmap is drawn
	 * every time, even when the source already has that size.
	 */
	public Bitmap getDefaultIcon(int resId)
	{
		int w = ScreenUtils.getIconWidth();
		int h = ScreenUtils.getIconHeight();
		Resources res = LaucherApplication.getInstance().getResources();
		Drawable icon = res.getDrawable(resId);
		Bitmap bm = ((BitmapDrawable)icon).getBitmap();
		
		Bitmap scaled = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(scaled);
		c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		c.drawBitmap(bm, new Rect(0, 0, bm.getWidth(), bm.getHeight()), new Rect(0, 0, w, h), null);
		bm = scaled;
		
		return bm;
	}
	
	/**
	 * Chooses the image by screen width: up to 480 small, 481–720 medium, above 720 large, so 1080
	 * uses large. A null path, missing file or undecodable image leaves the wallpaper unchanged.
	 */
	void applyWallpaper(ThemeInfo theme, Context context)
	{
		int w = ScreenUtils.getScreenWidth();
		int h = ScreenUtils.getScreenHeight();
		String sharedImagePath = null;
		if (w <= 480)
        {
        	sharedImagePath = theme.wallpaperPathSmall;
        } else if (w > 480 && w <= 720)
        {
        	sharedImagePath = theme.wallpaperPathMedium;
        } else
        {
        	sharedImagePath = theme.wallpaperPathLarge;
        }
		if (sharedImagePath != null)
    	{
    		File file = new File(sharedImagePath);
    		if (file.exists())
    		{
    			WallpaperManager wm = WallpaperManager.getInstance(context);
    	    	Bitmap bm = BitmapFactory.decodeFile(sharedImagePath);
    	    	if (bm == null)
    	    	{
    	    		return;
    	    	}
    	    	int w1 = bm.getWidth();
    	    	int h1 = bm.getHeight();
    			try
    	    	{
    	    		// The screen size used to pick the image is also suggested as the wallpaper's
    	    		// desired size before the bitmap is set.
    	    		wm.suggestDesiredDimensions(w, h);
    	    		wm.setBitmap(bm);
    	    	} catch (IOException e)
    	    	{
    				e.printStackTrace();
    			}
    		}
    	}
	}
	
	/**
	 * Loaded themes take priority, so when a name exists in both maps the loaded one is returned.
	 */
	public ThemeInfo getTheme(String themeName)
	{
		ThemeInfo info = this.themes.get(themeName);
		if (info == null)
		{
			info = extraThemes.get(themeName);
		}
		return info;
	}

	/**
	 * A missing themes directory is created and the current theme reset to empty. Otherwise each
	 * subdirectory is parsed as a theme named after the folder, and plain files are skipped. The
	 * stored theme is reset to empty when it is no longer among the loaded ones, including when it
	 * was never set, since a null key finds nothing.
	 */
	public void loadThemes()
	{
		themes.clear();
		String dir = StoragePaths.getThemesDir();
		File d = new File(dir);
		if (!d.exists())
		{
			d.mkdirs();
			this.setCurrentTheme("");
		} else
		{
			File[] files = d.listFiles();
			// listFiles returns null on an I/O error, which this guard turns into an empty scan.
			for (int i=0; files != null && i < files.length; i++)
			{
				File f = files[i];
				if (f.isDirectory())
				{
					String themeName = f.getName();
					ThemeInfo info = ThemeInfo.loadFromDirectory(f.getAbsolutePath(), themeName);
					if (info != null)
					{
						themes.put(themeName, info);
					}
				}
			}
			
			String currentTheme = getCurrentThemeName();
			ThemeInfo info = themes.get(currentTheme);
			if (info == null)
			{
				this.setCurrentTheme("");
			}
		}
	}
	
	public ThemeInfo findLoadedTheme(String themeName)
	{
		return this.themes.get(themeName);
	}
	
	public String getCurrentThemeName()
	{
		Context context = LaucherApplication.getInstance();
		return PrefUtils.getString(context, "current_theme", null);
	}
	
	public ThemeInfo findExtraTheme(String themeName)
	{
		return this.extraThemes.get(themeName);
	}
	
	public void addExtraTheme(String themeName, ThemeInfo info)
	{
		extraThemes.put(themeName, info);
	}
	
	/**
	 * The order follows HashMap iteration and is not specified.
	 */
	public ArrayList<ThemeInfo> getAllThemes()
	{
		ArrayList<ThemeInfo> list = new ArrayList<ThemeInfo>();
		for (Map.Entry<String, ThemeInfo> entry : themes.entrySet()) {
		    ThemeInfo theme = entry.getValue();
		    list.add(theme);	    
		}
		return list;
	}
	
	public int getCellWidth()
	{
		int w = ScreenUtils.getDefaultCellWidth();
		ThemeInfo theme = findLoadedTheme(getCurrentThemeName());
		if (theme != null)
		{
			// Zero means the theme sets no value, so the screen default stays; the same rule
			// applies to cell height below.
			if (theme.cellWidth != 0)
			{
				w = theme.cellWidth;
			}
		}
		return w;
	}
	
	public int getCellHeight()
	{
		int h = ScreenUtils.getDefaultCellHeight();
		ThemeInfo theme = findLoadedTheme(getCurrentThemeName());
		if (theme != null)
		{
			if (theme.cellHeight != 0)
			{
				h = theme.cellHeight;
			}
		}
		return h;
	}
	
	public int getLayoutMode()
	{
		int mode = 0;
		ThemeInfo theme = findLoadedTheme(getCurrentThemeName());
		// A theme value of 0 counts as unset. Without a theme value the mode is 3 for either of
		// the two package names listed, and 0 otherwise.
		if (theme != null && theme.layoutMode != 0)
		{
			mode = theme.layoutMode;
		} else
		{
	    	Context context = LaucherApplication.getInstance();
		    String packageName = context.getPackageName();
		    if (packageName.equals("com.welrovan.ilauncher.new") || packageName.equals("com.appvv.vsharelauncher"))
			{
		    	mode = 3;
			}
		}
		return mode;
	}
	
	public int getIconSpacing()
	{
		// Defaults to -2; a theme spacing of 0 is treated as unset and keeps that default.
		int spacing = -2;
		ThemeInfo theme = findLoadedTheme(getCurrentThemeName());
		if (theme != null)
		{
			if (theme.iconSpacing != 0)
			{
				spacing = theme.iconSpacing;
			}
		}
		return spacing;
	}
	
	public String getTextColor()
	{
		String color = "#ffffff";
		ThemeInfo theme = findLoadedTheme(getCurrentThemeName());
		if (theme != null)
		{
			if (theme.textColor != null)
			{
				color = theme.textColor;
			}
		}
		return color;		
	}
	
	public String getSecondaryTextColor()
	{
		String color = "#000000";
		ThemeInfo theme = findLoadedTheme(getCurrentThemeName());
		if (theme != null)
		{
			if (theme.secondaryTextColor != null)
			{
				color = theme.secondaryTextColor;
			}
		}
		return color;		
	}
	
	public String getDockColor()
	{
		String color = iosTheme ? "#96FFFFFF" : "#ffffff";
		ThemeInfo theme = findLoadedTheme(getCurrentThemeName());
		if (theme != null)
		{
			if (theme.dockColor != null)
			{
				color = theme.dockColor;
			}
		}
		return color;		
	}
	
	public String getDockTextColor()
	{
		String color = "#000000";
		ThemeInfo theme = findLoadedTheme(getCurrentThemeName());
		if (theme != null)
		{
			if (theme.dockTextColor != null)
			{
				color = theme.dockTextColor;
			}
		}
		return color;		
	}
	
	public int getIndicatorStyle()
	{
		int style = iosTheme ? 0 : 1;
		ThemeInfo theme = findLoadedTheme(getCurrentThemeName());
		if (theme != null)
		{
			// Unlike the color getters, any loaded theme overrides the default even with 0. For
			// example, with the flag off and a theme style of 0, the result is 0, not 1. The dock
			// margin, label mode and shadow mode getters below follow the same rule.
			style = theme.indicatorStyle;
		}
		return style;		
	}
	
	public int getDockIconMargin()
	{
		int margin = iosTheme ? 30 : 0;
		ThemeInfo theme = findLoadedTheme(getCurrentThemeName());
		if (theme != null)
		{
			margin = theme.dockIconMargin;
		}
		return margin;		
	}
	
	public int getLabelMode()
	{
		int mode = 0;
		ThemeInfo theme = findLoadedTheme(getCurrentThemeName());
		if (theme != null)
		{
			mode = theme.labelMode;
		}
		return mode;
	}
	
	public int getShadowMode()
	{
		int mode = iosTheme ? 1 : 0;
		ThemeInfo theme = findLoadedTheme(getCurrentThemeName());
		if (theme != null)
		{
			mode = theme.shadowMode;
		}
		return mode;
	}
	
	public String getSearchBarColor()
	{
		String color = iosTheme ? "#e2e3e3" : "#ffffff";
		ThemeInfo theme = findLoadedTheme(getCurrentThemeName());
		if (theme != null)
		{
			if (theme.searchBarColor != null)
			{
				color = theme.searchBarColor;
			}
		}
		return color;		
	}
	
	public String getAccentColor()
	{
		String color = iosTheme ? "#95b0de" : "#1f98ff";
		ThemeInfo theme = findLoadedTheme(getCurrentThemeName());
		if (theme != null)
		{
			if (theme.accentColor != null)
			{
				color = theme.accentColor;
			}
		}
		return color;		
	}
	
	public String getHighlightTextColor()
	{
		String color = "#ffffff";
		ThemeInfo theme = findLoadedTheme(getCurrentThemeName());
		if (theme != null)
		{
			if (theme.highlightTextColor != null)
			{
				color = theme.highlightTextColor;
			}
		}
		return color;		
	}

	/**
	 * Load and apply run even when the copy fails, so they then work on whatever file exists at
	 * the target path.
	 */
	public void installBundledTheme() {
		Context context = LaucherApplication.getInstance();
		AssetManager assetManager = context.getAssets();
		String externalDirectory = StoragePaths.getStorageDir();
		String themeArchivePath = externalDirectory + File.separator + ApiUrls.BUNDLED_THEME_FILE;
		File themeArchiveFile = new File(themeArchivePath);

		try (OutputStream dataOutput = new FileOutputStream(themeArchivePath);
				InputStream inputStream = assetManager.open(ApiUrls.BUNDLED_THEME_FILE)) {
			byte[] buffer = new byte[1024];

			// Copies in 1024-byte chunks until read reports no more bytes; it returns -1 at end of
			// stream.
			int length = inputStream.read(buffer);
			while (length > 0) {
				dataOutput.write(buffer, 0, length);
				length = inputStream.read(buffer);
			}
			dataOutput.flush();
		} catch (IOException e) {
			Log.e(TAG, "copy assets file failed msg=" + e.getMessage());
			e.printStackTrace();
		}

		loadTheme(themeArchivePath, ApiUrls.BUNDLED_THEME_NAME);
		applyTheme(context, ApiUrls.BUNDLED_THEME_NAME);
	}
}
