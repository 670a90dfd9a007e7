/*
 * Keeps a downloaded SQLite city database in local storage and answers city-name searches against
 * it. A single lazily created instance starts a DatabaseCopyTask thread to fetch the file. The
 * static state, shared with that thread, tracks progress: 0 before any download in this process, 2
 * while one runs, 1 after success and -1 after failure. isDatabaseReady and searchCities each
 * start a download when the state or the missing file calls for one.
 */
package com.welrovan.ilauncher.new_.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welrovan.ilauncher.new_.LaucherApplication;
import com.welrovan.ilauncher.new_.utils.ApiUrls;
import com.welrovan.ilauncher.new_.utils.PrefUtils;
import com.welrovan.ilauncher.new_.utils.StoragePaths;

import java.io.File;
import java.util.ArrayList;

public class CityDatabase {
	private SQLiteDatabase database = null;
	/**
	 * Set to 2 when a download starts, and to 1 or -1 by DatabaseCopyTask when that download ends.
	 */
	public static int state = 0; 
	private static CityDatabase instance = null; 
	
	public static CityDatabase getInstance() {
		if(instance == null){
			instance = new CityDatabase();
		}
		return instance;
	} 
	 
	private void copyDatabase() {
		// The download URL defaults to the server's city database when no other path is saved.
		state = 2 ; 
		Context context = LaucherApplication.getInstance() ; 
		String dbPath = PrefUtils.getString(context , 
				PreferenceKeys.cityDbPathKey , ApiUrls.getCityDatabaseUrl()) ; 
		if(dbPath !=  null) { 
			DatabaseCopyTask task = new DatabaseCopyTask(this , dbPath) ; 
			task.start(); 
		}
	}
	
	final String getDatabasePath(){
		return StoragePaths.getFilePath() + File.separator + "citys.db";
	}
	
	public ArrayList<CityInfo> searchCities(String condition) {
		ArrayList<CityInfo> result = null;
		// A missing file starts a download and yields null rather than an empty list; a search
		// with no matching rows also yields null.
		if (ensureDatabase(false)) {
			ArrayList<CityInfo> found = new ArrayList<CityInfo>();
			String where = "city like ?";
			database = SQLiteDatabase
					.openDatabase(getDatabasePath(), null,
							SQLiteDatabase.OPEN_READONLY);
			Cursor c = database.query("city_country", new String[] {
					"id", "city", "country" },
					where, new String[] { "%" + condition + "%" }, null, null, null);

			if (c != null) {
				if (!c.moveToFirst()) {
					c.close();
					database.close();
				} else {
					c.moveToFirst();
					while (!c.isAfterLast()) {
						CityInfo cityInfo = new CityInfo();
						cityInfo.name = c.getString(c
								.getColumnIndex("city"));
						cityInfo.country = c.getString(c
								.getColumnIndex("country"));
						found.add(cityInfo);
						c.moveToNext();
					}
					c.close();
					database.close();
					result = found;
				}
			}
		}
		return result;
	}

	public boolean ensureDatabase(boolean forCopy) {
		boolean ok = false;
		File f = new File(getDatabasePath());
		ok = f.exists();
		// The return value reports whether the file existed before any copy, so forCopy true
		// refetches the file yet can still return true.
		if (!ok || forCopy) {
			copyDatabase();
		}
		return ok;
	}
 
	public boolean isDatabaseReady() { 
		boolean ret = false;
		File file ;
		// In states 0 and -1 any existing file is deleted and fetched again, so the first call
		// after process start re-downloads and returns false.
		if (state == 0 || state == -1) {
			file = new File(getDatabasePath());
			if (file != null) {
				if (file.exists()) {
					file.delete();
				}
			}
			copyDatabase();
		} else {
			if(state != 2) 
				ret = true;
		}
		return ret;
	}	
}
