/*
 * Maps package names to a localized category label so a package can be looked up by name.
 * initCategories fills one static map from the AppCategoryNames arrays and resolves each label
 * through the application instance; later calls do nothing. findCategory and getCategory then
 * build a fresh AppCategory with type 1, or return null for an unknown package.
 */
package com.welrovan.ilauncher.new_.data;

import android.content.Context;

import com.welrovan.ilauncher.new_.LaucherApplication;
import com.welrovan.ilauncher.new_.R;

import java.util.HashMap;

public class AppCategory {
	public int type;

	public String name;

	public String packageName;
	
	/**
	 * Raw map from package name to resolved label text. It stays null until initCategories runs,
	 * so a lookup before that throws NullPointerException.
	 */
	private static HashMap categoryMap;
	
	public AppCategory() {}
	
	public static AppCategory getCategory(String packageName) {
		return findCategory(packageName);
	}

	/**
	 * The null guard means the map is built once for the process and is not rebuilt by later
	 * calls.
	 */
	public static void initCategories() {
		if (categoryMap != null) {
			return;
		}
		
		categoryMap = new HashMap();
		registerCategory(AppCategoryNames.SHOPPING_APPS_1, R.string.shopping);
		registerCategory(AppCategoryNames.SHOPPING_APPS_2, R.string.shopping);
		registerCategory(AppCategoryNames.SHOPPING_APPS_3, R.string.shopping);
		registerCategory(AppCategoryNames.SHOPPING_APPS_4, R.string.shopping);
		registerCategory(AppCategoryNames.PHOTOGRAPHY_APPS_1, R.string.photography);
		registerCategory(AppCategoryNames.PHOTOGRAPHY_APPS_2, R.string.photography);
		registerCategory(AppCategoryNames.PHOTOGRAPHY_APPS_3, R.string.photography);
		registerCategory(AppCategoryNames.PHOTOGRAPHY_APPS_4, R.string.photography);
		registerCategory(AppCategoryNames.VIDEO_APPS_1, R.string.video);
		registerCategory(AppCategoryNames.VIDEO_APPS_2, R.string.video);
		registerCategory(AppCategoryNames.VIDEO_APPS_3, R.string.video);
		registerCategory(AppCategoryNames.VIDEO_APPS_4, R.string.video);
		registerCategory(AppCategoryNames.MUSIC_APPS_1, R.string.music);
		registerCategory(AppCategoryNames.MUSIC_APPS_2, R.string.music);
		registerCategory(AppCategoryNames.MUSIC_APPS_3, R.string.music);
		registerCategory(AppCategoryNames.BOOKS_APPS_1, R.string.books);
		registerCategory(AppCategoryNames.BOOKS_APPS_2, R.string.books);
		registerCategory(AppCategoryNames.BOOKS_APPS_3, R.string.books);
		registerCategory(AppCategoryNames.MAPS_NAVI_APPS_1, R.string.mapsnavi);
		registerCategory(AppCategoryNames.MAPS_NAVI_APPS_2, R.string.mapsnavi);
		registerCategory(AppCategoryNames.MAPS_NAVI_APPS_3, R.string.mapsnavi);
		registerCategory(AppCategoryNames.NEWS_APPS_1, R.string.news);
		registerCategory(AppCategoryNames.NEWS_APPS_2, R.string.news);
		registerCategory(AppCategoryNames.NEWS_APPS_3, R.string.news);
		registerCategory(AppCategoryNames.NEWS_APPS_4, R.string.news);
		registerCategory(AppCategoryNames.SPORTS_APPS_1, R.string.sports);
		registerCategory(AppCategoryNames.SPORTS_APPS_2, R.string.sports);
		registerCategory(AppCategoryNames.HEALTH_APPS_1, R.string.health);
		registerCategory(AppCategoryNames.HEALTH_APPS_2, R.string.health);
		registerCategory(AppCategoryNames.WEATHER_APPS_1, R.string.weather);
		registerCategory(AppCategoryNames.WEATHER_APPS_2, R.string.weather);
		registerCategory(AppCategoryNames.VPN_APPS, R.string.vpn);
	}

	/**
	 * The context is ignored; this overload only delegates to the no-argument form.
	 */
	public static void initCategories(Context context) {
		initCategories();
	}
	
	/**
	 * Needs categoryMap already created and the application instance available. A package listed
	 * in two arrays keeps the label from the later call, because put replaces the earlier value.
	 */
	public static void registerCategory(String[] packageNames, int catNameId) {
		Context context = LaucherApplication.getInstance();
		String name = context.getResources().getString(catNameId);
		for (int i = 0; i < packageNames.length; i++) {
			categoryMap.put(packageNames[i], name);
		}
	}

	/**
	 * Builds a new object on each hit, so callers get their own copy to change; type is always 1
	 * here.
	 */
	public static AppCategory findCategory(String packageName) {
		String name = (String) categoryMap.get(packageName);
		if (name == null) {
			return null;
		}
		AppCategory cat = new AppCategory();
		cat.type = 1;
		cat.name = name;
		cat.packageName = packageName;
		return cat;
	}

	private static String TABLE_NAME = "t_app_category";

	private static String DB_NAME = "appcat.db";
}
