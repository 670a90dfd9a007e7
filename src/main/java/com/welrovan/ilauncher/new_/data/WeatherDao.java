/*
 * Caches one weather data string per city and country pair in the SQLite table weather_city_info,
 * together with the time it was saved in milliseconds, stored as text. The database is opened
 * writable in the constructor and used by every method. queryCity maps a null city or country to
 * "Unknown". The write methods ignore that placeholder, so placeholder rows are never written,
 * updated or deleted here.
 */
package com.welrovan.ilauncher.new_.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class WeatherDao {
	private static String dbName = "weather_manage.db";
	private static int dbVersion = 2;
	private SQLiteDatabase database;
	private WeatherDatabaseHelper dbHelper;
	
	public WeatherDao (Context ctx){
		dbHelper = new WeatherDatabaseHelper(ctx, dbName, null, dbVersion);
		// The helper creates or upgrades the schema to version 2 on first open.
		database = dbHelper.getWritableDatabase();
	}
	
	public CachedWeather queryCity(String city, String country) {
		if (city == null)
			city = "Unknown";
		if (country == null)
			country = "Unknown";
		CachedWeather weather = new CachedWeather();

		Cursor cursor = database.rawQuery("select * from weather_city_info where city=? and country = ?", new String[]{city, country});   

		// Returns null when no row matches. If several rows match, moveToLast makes the last one
		// win.
		if (cursor.moveToFirst() == false) {
			weather = null;
		} else if (cursor.moveToLast()) {
				  
				String info_city = cursor.getString(cursor.getColumnIndex("city"));     
				String info_country = cursor.getString(cursor.getColumnIndex("country")); 
				String info_data = cursor.getString(cursor.getColumnIndex("data"));   
				String updatetime = cursor.getString(cursor.getColumnIndex("updatetime")); 
				weather.city = info_city;
				weather.country = info_country;
				weather.data = info_data;
				// Throws NumberFormatException if the stored text is not a number; the writers
				// here always store System.currentTimeMillis as text.
				weather.updateTime = Long.parseLong(updatetime);

		}
		cursor.close();
		return weather;
	}
	
	/**
	 * Returns a raw list of CachedWeather, empty when the table has no rows.
	 */
	public ArrayList queryAllCities() {
		ArrayList weather_array = new ArrayList();

		Cursor cursor = database.rawQuery("select * from weather_city_info", null);    
				 
		while(cursor.moveToNext()) {   		  

				String info_city = cursor.getString(cursor.getColumnIndex("city"));     
				String info_country = cursor.getString(cursor.getColumnIndex("country")); 
				String info_data = cursor.getString(cursor.getColumnIndex("data"));   
				String updatetime = cursor.getString(cursor.getColumnIndex("updatetime")); 
				CachedWeather cached = new CachedWeather();
				cached.city = info_city;
				cached.country = info_country;
				cached.data = info_data;
				cached.updateTime = Long.parseLong(updatetime);
				weather_array.add(cached);
		}
		cursor.close();
		return weather_array;
	}

	public void updateCity(String city, String country, String data) {
		// city and country must be non-null, or equals throws. The update changes every matching
		// row and refreshes its timestamp.
		if (city.equals("Unknown") || country.equals("Unknown"))
			return;
		ContentValues values = new ContentValues();
		values.put("data", data);
		values.put("updatetime", String.valueOf(System.currentTimeMillis()));
		database.update("weather_city_info", values, "city = ? and country = ?", new String[] {city,country});
	}

	public void deleteCity(String city, String country) {
		if (city.equals("Unknown") || country.equals("Unknown"))
			return;
		database.delete("weather_city_info",
						"city = ? and country = ?",
						new String[]{city, country});
	}

	/**
	 * Updates when queryCity finds a row and inserts otherwise. The "_id" argument is the
	 * null-column hack for insert.
	 */
	public void saveCity(String city, String country, String data) {
		if (city.equals("Unknown") || country.equals("Unknown"))
			return;
		if(queryCity(city, country)!=null){
			updateCity(city, country, data);
		}else{
			ContentValues values = new ContentValues();
			values.put("city", city);
			values.put("country", country);
			values.put("data", data);
			values.put("updatetime", String.valueOf(System.currentTimeMillis()));
			database.insert("weather_city_info","_id",values);

		}
	}
}
