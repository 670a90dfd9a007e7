/*
 * Models a launcher entry, either an app or a built-in pseudo item, and persists it through the
 * Provider content URI. Factory methods build built-in items whose package and activity names are
 * fixed keys. launchItem opens the screen for a non-app item or hands off to the market app.
 * saveItem and loadItems write and read rows keyed by package and activity, and placement is page,
 * position and folder id, with -1 meaning unplaced. Market package, activity and download URL live
 * in preferences, with the constants here as defaults.
 */
package com.welrovan.ilauncher.new_.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.welrovan.ilauncher.new_.CityListActivity;
import com.welrovan.ilauncher.new_.LaucherApplication;
import com.welrovan.ilauncher.new_.R;
import com.welrovan.ilauncher.new_.SettingActivity;
import com.welrovan.ilauncher.new_.ThemeActivity;
import com.welrovan.ilauncher.new_.WallpaperActivityOnline;
import com.welrovan.ilauncher.new_.WeatherDetailActivity;
import com.welrovan.ilauncher.new_.utils.ApiUrls;
import com.welrovan.ilauncher.new_.utils.PrefUtils;
import com.welrovan.ilauncher.new_.utils.ScreenUtils;
import com.welrovan.ilauncher.new_.utils.StatisticHelper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class LauncherItem {
	/**
	 * Values for itemType; launchItem acts only on wallpaper, theme, setting, weather and ad, and
	 * does nothing for the other types.
	 */
	public static int TYPE_APP = 1;
	public static int TYPE_LINK = 2;
	public static int TYPE_BOOST = 3;
	public static int TYPE_FOLDER = 4;
	public static int TYPE_PAGE = 5;
	public static int TYPE_WEATHER = 6;
	public static int TYPE_WALLPAPER = 7;
	public static int TYPE_SETTING = 8;
	public static int TYPE_THEME = 9; 
	public static int TYPE_MARKET = 10;
	public static int TYPE_AD = 11;

	/**
	 * Placeholder names for built-in items; each factory stores the same key as both packageName
	 * and activityName, and that pair is the row key saveItem matches on.
	 */
	public static String BOOST_PACKAGE = "boost"; 
	public static String WALLPAPER_PACKAGE = "wallpaper"; 
	public static String SETTING_PACKAGE = "home.setting"; 
	public static String THEME_PACKAGE = "theme"; 
	public static String WEATHER_PACKAGE = "weather"; 
	public static String MARKET_PACKAGE_V8 = "com.appvv.v8.market"; 
	public static String AD_PACKAGE = "com.appvv.ad"; 
	
	/**
	 * Passed as defaults to the market preference getters, and copied into the ad item.
	 */
	public static String MARKET_SPLASH_ACTIVITY = "com.vshare.market.lite.SplashActivity"; 
	public static String MARKET_PACKAGE = "com.vshare.market.lite"; 
	public static String MARKET_PLAY_URL = "https://play.google.com/store/apps/details?id=com.vshare.market.lite"; 
	
	/**
	 * Preference keys read and written by the market getters and setters below.
	 */
	public static String MARKET_ACTIVITY_KEY = "market_activity";
	public static String MARKET_PACKAGE_KEY = "market_pkgname";
	public static String MARKET_DOWNLOAD_URL_KEY = "market_download_url";
	public static String MARKET_UPDATE_TIME_KEY = "market_update_time";
	
	public String packageName, activityName;
	public String splashActivity; 
	public String marketPackage; 
	public String marketUrl; 
	
	public String title;
	public long folderId ;
	public int page , position ;
	/**
	 * loadItems copies the read page and position here, and the default constructor sets both to
	 * -1.
	 */
	public int storedPage,storedPosition;
	public int itemType;
	public int systemFlag ;
	public String imagePath ; 
	public String iconPath ;
	/**
	 * Set true only by the factory methods; loadItems leaves it false because no column holds it.
	 */
	public boolean builtIn = false ; 
	
	public Bitmap icon ; 
    
	/**
	 * Columns requested from the Provider; loadItems reads all of them except _id, and saveItem
	 * uses its query only to count matches.
	 */
	private static String[] PROJECTION_COLUMNS = new String[] {
		 "_id",
		 "title",
		 "activity",
		 "package",
		 "icon",
		 "issystem",
		 "page",
		 "position",
		 "folder_id"};
	
	/**
	 * packageName, activityName and title must be non-null because each is passed to new String.
	 * The icon Bitmap is shared rather than copied, and itemType, builtIn, the market fields and
	 * both path fields keep their defaults.
	 */
	public LauncherItem(LauncherItem info) {
		this.packageName = new String(info.packageName);
		this.activityName = new String(info.activityName);
		this.title = new String(info.title);
		this.folderId = info.folderId; 
		this.page = info.page;
		this.position = info.position;
		this.storedPage = info.storedPage;
		this.storedPosition = info.storedPosition;
		this.systemFlag = info.systemFlag;
		this.icon = info.icon ;
	}

	/**
	 * Every placement field starts at -1, which saveItem treats as unplaced for page and position
	 * and as outside any folder for folderId.
	 */
	public LauncherItem() {
		this.packageName = null;
		this.activityName = null;
		this.title = null;
		this.folderId = -1; 
		this.page = -1;
		this.position = -1;
		this.storedPage = -1;
		this.storedPosition = -1;
		this.systemFlag = 0;
		this.icon = null ;
	}

	/**
	 * Each built-in item gets a title from resources, systemFlag 1 and a new empty ARGB_8888
	 * bitmap sized by ScreenUtils, which stays blank until something draws into it.
	 */
	public static LauncherItem createBoostItem() {
		Context context = LaucherApplication.getInstance();
		LauncherItem boostItem = new LauncherItem();
		boostItem.title = context.getResources().getString(R.string.boost_title);
		boostItem.itemType = TYPE_BOOST;
		boostItem.activityName = BOOST_PACKAGE;
		boostItem.packageName = BOOST_PACKAGE;
		boostItem.systemFlag = 1;
		boostItem.builtIn = true ; 
		boostItem.icon = Bitmap.createBitmap(ScreenUtils.getIconWidth(),
				ScreenUtils.getIconHeight(), Config.ARGB_8888);
		return boostItem ; 
	}
	
	public static LauncherItem createWallpaperItem() {
		Context context = LaucherApplication.getInstance();
		LauncherItem wallpaperItem = new LauncherItem();
		wallpaperItem.title = context.getResources().getString(R.string.wallpaper_title);
		wallpaperItem.itemType = TYPE_WALLPAPER;
		wallpaperItem.activityName = WALLPAPER_PACKAGE;
		wallpaperItem.packageName = WALLPAPER_PACKAGE;
		wallpaperItem.systemFlag = 1;
		wallpaperItem.builtIn = true ; 
		wallpaperItem.icon = Bitmap.createBitmap(ScreenUtils.getIconWidth(),
				ScreenUtils.getIconHeight(), Config.ARGB_8888);
		return wallpaperItem ; 
	}
	
	public static LauncherItem createSettingItem() {
		Context context = LaucherApplication.getInstance();
		LauncherItem settingItem = new LauncherItem();
		settingItem.title = context.getResources().getString(R.string.setting_title);
		settingItem.itemType = TYPE_SETTING;
		settingItem.activityName = SETTING_PACKAGE;
		settingItem.packageName = SETTING_PACKAGE;
		settingItem.systemFlag = 1;
		settingItem.builtIn = true ; 
		settingItem.icon = Bitmap.createBitmap(ScreenUtils.getIconWidth(),
				ScreenUtils.getIconHeight(), Config.ARGB_8888);
		return settingItem ; 
	}
	
	public static LauncherItem createThemeItem() {
		Context context = LaucherApplication.getInstance();
		LauncherItem themeItem = new LauncherItem();
		themeItem.title = context.getResources().getString(R.string.theme_title);
		themeItem.itemType = TYPE_THEME;
		themeItem.activityName = THEME_PACKAGE;
		themeItem.packageName = THEME_PACKAGE;
		themeItem.systemFlag = 1;
		themeItem.builtIn = true ; 
		themeItem.icon = Bitmap.createBitmap(ScreenUtils.getIconWidth(),
				ScreenUtils.getIconHeight(), Config.ARGB_8888);
		return themeItem ; 
	}
	
	public static LauncherItem createWeatherItem() {
		Context context = LaucherApplication.getInstance();
		LauncherItem weatherItem = new LauncherItem();
		weatherItem.title = context.getResources().getString(R.string.weather_title);
		weatherItem.itemType = TYPE_WEATHER;
		weatherItem.activityName = WEATHER_PACKAGE;
		weatherItem.packageName = WEATHER_PACKAGE;
		weatherItem.systemFlag = 1;
		weatherItem.builtIn = true ; 
		weatherItem.icon = Bitmap.createBitmap(ScreenUtils.getIconWidth(),
				ScreenUtils.getIconHeight(), Config.ARGB_8888);
		return weatherItem ; 
	}
	
	/**
	 * Keyed by the v8 market package name; unlike the ad item, it sets no market package, splash
	 * activity or URL.
	 */
	public static LauncherItem createMarketItem() {
		Context context = LaucherApplication.getInstance();
		LauncherItem marketItem = new LauncherItem();
		marketItem.title = context.getResources().getString(R.string.market_item_app);
		marketItem.itemType = TYPE_MARKET;
		marketItem.activityName = MARKET_PACKAGE_V8;
		marketItem.packageName = MARKET_PACKAGE_V8;
		marketItem.systemFlag = 1;
		marketItem.builtIn = true ; 
		marketItem.icon = Bitmap.createBitmap(ScreenUtils.getIconWidth(),
				ScreenUtils.getIconHeight(), Config.ARGB_8888);
		return marketItem ; 
	}
	
	/**
	 * Shares the market item's title string but has its own type and key. launchItem never reads
	 * the market fields set here; it reads the preference values instead.
	 */
	public static LauncherItem createAdItem() {
		Context context = LaucherApplication.getInstance();
		LauncherItem adItem = new LauncherItem();
		adItem.title = context.getResources().getString(R.string.market_item_app);
		adItem.itemType = TYPE_AD;
		adItem.activityName = AD_PACKAGE;
		adItem.packageName = AD_PACKAGE;
		adItem.splashActivity = MARKET_SPLASH_ACTIVITY;
		adItem.marketPackage = MARKET_PACKAGE;
		adItem.marketUrl = MARKET_PLAY_URL;
		adItem.systemFlag = 1;
		adItem.builtIn = true ; 
		adItem.icon = Bitmap.createBitmap(ScreenUtils.getIconWidth(),
				ScreenUtils.getIconHeight(), Config.ARGB_8888);
		return adItem ; 
	}
	
	/**
	 * Launch item, type except APP
	 */
	public static void launchItem(Context context, LauncherItem info) {
		// Each branch opens an in-app screen and reports a click event.
		if (info.itemType == TYPE_WALLPAPER) {
			Intent it = new Intent(context, WallpaperActivityOnline.class);
			context.startActivity(it);
			StatisticHelper.sendStatistic("WALLPAPER_CLICK");
		} else if (info.itemType == TYPE_THEME) {
			Intent it = new Intent(context, ThemeActivity.class);
			context.startActivity(it);
			StatisticHelper.sendStatistic("THEME_CLICK");
		} else if (info.itemType == TYPE_SETTING) {
			Intent it = new Intent(context, SettingActivity.class);
			context.startActivity(it);
			StatisticHelper.sendStatistic("SETTING_CLICK");
		} else if (info.itemType == TYPE_WEATHER) {
			StatisticHelper.sendStatistic("WEATHER_CLICK");
			// A city whose name or country is Unknown counts as no city. The city list then opens
			// only once the database is ready; otherwise isDatabaseReady may start a download and
			// nothing opens.
			CityInfo city = LocationManager.getInstance().getCurrentCity(context);
			if (city != null && !city.name.equals("Unknown")
					&& !city.country.equals("Unknown")) {
				Intent it = new Intent(context,
						WeatherDetailActivity.class);
				context.startActivity(it);
			} else {
				if (CityDatabase.getInstance().isDatabaseReady()) {
					Intent it = new Intent(context,
							CityListActivity.class);
					context.startActivity(it);
				}
			}
		} else if (info.itemType == TYPE_AD) {
			String pkg = getMarketPackage(context);
			String activity = getMarketActivity(context);
			String url = getMarketDownloadUrl(context);
			// the installed check only runs when a package or activity is known
			if ((pkg != null || activity != null) && PrefUtils.isAppInstalled(context, pkg)) {
				// Opens the stored activity in the stored market package as a new task, with
				// MARKET_SPLASH_ACTIVITY and MARKET_PACKAGE passed as the preference defaults.
				Intent it = new Intent("android.intent.action.MAIN");
				it.setClassName(pkg, activity);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
			} else {
				// Without an installed market, the stored download URL, which defaults to the Play
				// page, is opened with ACTION_VIEW. The click is reported under the event for the
				// matching host package among three known ones; any other host reports nothing.
				if (url != null && !url.equals("")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					context.startActivity(intent);
					
					String hostPackage = context.getPackageName();
					if (hostPackage.equals(ApiUrls.PACKAGE_OS9)) {
						StatisticHelper
								.sendStatistic("AD_OS9_SEARCH_ICON_CLICK");
					} else if (hostPackage.equals(ApiUrls.PACKAGE_I9)) {
						StatisticHelper
								.sendStatistic("AD_I9_SEARCH_ICON_CLICK");
					} else if (hostPackage.equals(ApiUrls.PACKAGE_I10)) {
						StatisticHelper
								.sendStatistic("AD_I10_SEARCH_ICON_CLICK");
					}
				}
			}
		}
	}

	// packagemanager.getLaunchIntentForPackage
	public static void launchByPackage(Context context, String packageName ){
		// Does nothing for a null context or an empty name, and only logs when the package has no
		// launch intent.
		if(context != null && !TextUtils.isEmpty(packageName)){
			PackageManager packageManager = context.getPackageManager();
			Intent intent = packageManager.getLaunchIntentForPackage(packageName) ;
			if (intent != null) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				Log.e("startActByPck", "can not get launcher intent with package name:" + packageName);
			}
		}
	}
	
	/**
	 * Returns the saved activity name, passing MARKET_SPLASH_ACTIVITY as the default.
	 */
	public static String getMarketActivity(Context context) {
		return PrefUtils.getString(context, MARKET_ACTIVITY_KEY,
				MARKET_SPLASH_ACTIVITY);
	}

	public static void saveMarketActivity(Context context, String activity) {
		PrefUtils.putString(context, MARKET_ACTIVITY_KEY, activity);
	}

	public static String getMarketPackage(Context context) {
		return PrefUtils.getString(context, MARKET_PACKAGE_KEY, MARKET_PACKAGE);
	}

	public static void saveMarketPackage(Context context, String pkg) {
		PrefUtils.putString(context, MARKET_PACKAGE_KEY, pkg);
	}

	public static String getMarketDownloadUrl(Context context) {
		return PrefUtils.getString(context, MARKET_DOWNLOAD_URL_KEY,
				MARKET_PLAY_URL);
	}

	public static void saveMarketDownloadUrl(Context context, String url) {
		PrefUtils.putString(context, MARKET_DOWNLOAD_URL_KEY, url);
	}

	/**
	 * Returns the stored market update time, "0" if none is stored.
	 */
	public static String getMarketUpdateTime(Context context) {
		return PrefUtils.getString(
				context, MARKET_UPDATE_TIME_KEY, "0");
	}

	/**
	 * Inserts or updates the row matching this item's package and activity; packageName must be
	 * non-null because contains is called on it below.
	 */
	public static void saveItem(Context context, LauncherItem info) {
		if (info == null)
			return;
		if (info.icon == null) {
        }
		 
		ContentValues values = new ContentValues();
		values.put("title", info.title);
		values.put("package", info.packageName);
		values.put("activity", info.activityName);
		values.put("folder_id", info.folderId);
		values.put("issystem", info.systemFlag);
		values.put("page", info.page);
		values.put("position", info.position);

		ContentResolver resolver = context.getContentResolver();
		// String.valueOf turns a null activity name into the text null, so the query still runs.
		String[] itemArgs = new String[] { String.valueOf(info.packageName),
				String.valueOf(info.activityName) };
		Cursor cursor = resolver.query(Provider.CONTENT_URI,
				PROJECTION_COLUMNS, "package=? and activity=?", itemArgs, null);

		if (info.packageName.contains(WALLPAPER_PACKAGE)
				|| info.packageName.contains(THEME_PACKAGE)
				|| info.packageName.contains(MARKET_PACKAGE_V8)) {
			Log.e("icon", "saveIcon++++ " + "AppInfo" +info.title+ " page=" + info.page + " position=" + info.position
					+ " storedPage=" + info.storedPage + " storePosition="
					+ info.storedPosition + " FolderID=" + info.folderId);
		}

		// A null cursor or no matching row means a new row, which always includes the icon bytes.
		if (cursor == null) {
			values.put("icon", toPngBytes(info.icon));
			resolver.insert(Provider.CONTENT_URI, values);
		} else {
			if (cursor.getCount() == 0) {
				values.put("icon", toPngBytes(info.icon));
				resolver.insert(Provider.CONTENT_URI, values);
			} else {
				// An existing row gets a new icon only while the application reports itself
				// enabled; otherwise its stored icon stays and only the other columns change.
				if (LaucherApplication
						.getInstance().isEnabled()) {
					values.put("icon", toPngBytes(info.icon));
				}
				resolver.update(Provider.CONTENT_URI, values,
						"package=? and activity=?", itemArgs);
			}
			cursor.close();

			// remove other items stored at the same place
			if (info.page != -1 && info.position != -1) {
				// Only reached when the query returned a cursor. For page 2, position 5 and folder
				// -1 the clause is page=2 and position=5 and folder_id=-1 and not (package=? and
				// activity=?), so every other row in that slot is deleted. At top level,
				// FolderInfo.deleteAt also clears the slot.
				String where = "page=" + info.page + " and "
						+ "position=" + info.position + " and "
						+ "folder_id=" + info.folderId + " and "
						+ "not (package=? and activity=?)";
				resolver.delete(Provider.CONTENT_URI, where, itemArgs);
				if (info.folderId == -1) {
					FolderInfo.deleteAt(context, info.page, info.position);
				}
			}
		}
	}

	/**
	 * Returns null for a null or recycled bitmap, which stores a null icon; PNG is lossless, so
	 * the quality argument 100 has no effect.
	 */
	private static byte[] toPngBytes(Bitmap bitmap) {
		byte[] data = null;
		if (bitmap != null && !bitmap.isRecycled()) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(CompressFormat.PNG, 100, stream);
			data = stream.toByteArray();
			try {
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * Returns null, not an empty list, when the query returns no cursor or the table is empty.
	 */
	public static ArrayList<LauncherItem> loadItems(Context context) {
		ArrayList<LauncherItem> appInfos = null;
		Cursor cursor = context.getContentResolver().query(
				Provider.CONTENT_URI, PROJECTION_COLUMNS,
				null, null, null);
		if (cursor == null) {
			return appInfos;
		} else {
			if (!cursor.moveToFirst()) {
				cursor.close();
				return appInfos;
			} else {
				appInfos = new ArrayList<LauncherItem>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					// itemType and builtIn have no column, so every loaded item keeps itemType 0
					// and builtIn false.
					LauncherItem info = new LauncherItem();
					info.title = cursor.getString(cursor
							.getColumnIndex("title"));
					info.packageName = cursor.getString(cursor
							.getColumnIndex("package"));
					info.activityName = cursor.getString(cursor
							.getColumnIndex("activity"));
					info.folderId = cursor.getLong(cursor
							.getColumnIndex("folder_id"));
					info.systemFlag = cursor.getInt(cursor
							.getColumnIndex("issystem"));
					info.page = cursor.getInt(cursor
							.getColumnIndex("page"));
					info.position = cursor.getInt(cursor
							.getColumnIndex("position"));
					// Both pairs start equal; page and position may change afterwards, while these
					// keep the slot the row was read from.
					info.storedPage = info.page;
					info.storedPosition = info.position;
					byte[] bitmapBytes = cursor.getBlob(cursor
							.getColumnIndex("icon"));
					// A null blob leaves icon null, and decodeByteArray also yields null for bytes
					// it cannot decode.
					if (bitmapBytes != null) {
						info.icon = BitmapFactory
								.decodeByteArray(bitmapBytes, 0,
										bitmapBytes.length);
					}

					if (info.packageName.contains(WALLPAPER_PACKAGE)
							|| info.packageName.contains(THEME_PACKAGE)
							|| info.packageName.contains(MARKET_PACKAGE_V8))
						Log.e("icon", "readIcon++++"
								+ info.title + " page=" + info.page + " position="
								+ info.position + " storedPage=" + info.storedPage
								+ " storePosition=" + info.storedPosition + " FolderID=" + info.folderId);
					appInfos.add(info);
					cursor.moveToNext();
				}
				cursor.close();

				return appInfos;
			}
		}
	}

	/**
	 * Deletes every row in that slot of the given folder, with no exclusion; for page 1, position
	 * 0 and folder 7 the clause is page=1 and position=0 and folder_id=7. Unlike saveItem, it
	 * never calls FolderInfo.deleteAt.
	 */
	public static void deleteItemAt(Context context, int page, int position,
			long folderId) {
		ContentResolver resolver = context.getContentResolver();
		String where = "page=" + page + " and "
				+ "position=" + position + " and " 
				+ "folder_id=" + folderId;
		resolver.delete(Provider.CONTENT_URI, where, null);
	}
}
