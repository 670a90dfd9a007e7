/*
 * Creates the SQLite table that caches weather replies by city and country, with update time and
 * data text all required, and rebuilds it on upgrade.
 */
package com.welrovan.ilauncher.new_.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class WeatherDatabaseHelper extends SQLiteOpenHelper {

	public WeatherDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS weather_city_info"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, city TEXT NOT NULL, country TEXT NOT NULL, updatetime TEXT NOT NULL, data TEXT NOT NULL)");
		Log.e("Database", "onCreate");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any upgrade drops the table and creates it again, so every cached city row is lost.
			db.execSQL("DROP TABLE IF EXISTS weather_city_info");
			onCreate(db);
			Log.e("Database", "onUpgrade");
	}

}
