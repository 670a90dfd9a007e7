/*
 * Tracks which launcher activities are hidden. The activity names persist as a UTF-8 text file,
 * one per line, under StoragePaths.getFilePath(), while the matching LauncherItem objects live
 * only in memory. getInstance creates a shared instance lazily and loads both the file and the
 * disappearActivity preference. addHiddenApp and removeHiddenApp keep both lists free of duplicate
 * activity names and rewrite the whole file when the name list changes.
 */
package com.welrovan.ilauncher.new_.data;

import android.content.Context;
import android.util.Log;

import com.welrovan.ilauncher.new_.LaucherApplication;
import com.welrovan.ilauncher.new_.utils.PrefUtils;
import com.welrovan.ilauncher.new_.utils.StoragePaths;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * Hidden applications manager
 */
public class HiddenAppManager {
	/**
	 * Set by getInstance on first use; the public constructor builds a separate instance that
	 * loads nothing.
	 */
	static HiddenAppManager instance;
	private static String TAG = HiddenAppManager.class.getSimpleName();

	private ArrayList<LauncherItem> hiddenAppItems;	
	private ArrayList<String> hiddenActivities;
	public String disappearActivity = null;
	private String disappearActivityKey = "app_disappear_activity";
	
	public HiddenAppManager(){
		hiddenAppItems = new ArrayList<LauncherItem>();
		hiddenActivities = new ArrayList<String>();		
	}	
	
	public static HiddenAppManager getInstance(){
		if(instance == null){
			instance = new HiddenAppManager();
			instance.init();
		}
		return instance;
	}
	
	private void init(){		
		loadHiddenList();
	}
	
	private String hiddenListPath(){
		return StoragePaths.getFilePath() + File.separator + "hidden_list";
	}
	
	private void saveHiddenList(){
		String name = hiddenListPath();
		File file = new File(name);
		FileOutputStream outStream = null;
		OutputStreamWriter outWriter = null;
		BufferedWriter out = null;
		String line;
		try{
			// The file is created if missing, and FileOutputStream truncates it, so each save
			// replaces the stored list with the current hiddenActivities.
			file.createNewFile();
			outStream = new FileOutputStream(file);			
			outWriter = new OutputStreamWriter(outStream, "UTF-8");
			out = new BufferedWriter(outWriter);
			for(int i = 0;i < hiddenActivities.size();i++){
				line = hiddenActivities.get(i);
				out.write(line + "\n");
				Log.e(TAG, "saveHiddenApps add " + line);
			}
			out.close();
			outWriter.close();
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	private void loadHiddenList(){
		// disappearActivity is read before the file check, so it is loaded even when no list file
		// exists. A missing file leaves hiddenActivities as it was.
		disappearActivity = PrefUtils.getString(LaucherApplication.getInstance(), disappearActivityKey, null);
		String name = hiddenListPath();
		File file = new File(name);
		if(!file.exists()){
			return;
		}
		// The list is cleared only once the file exists, and empty or duplicate lines are skipped.
		hiddenActivities.clear();
		InputStream inStream = null;
		String line = "";
		String middle = "";
		try {
			inStream = new FileInputStream(file);
			if (inStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(
						inStream);
				BufferedReader reader = new BufferedReader(inputStreamReader);
				while ((line = reader.readLine()) != null) {
					if (line.length() > 0) {
						Log.e(TAG, "readHiddenApps add " + line);
						middle = line.replace("\n", "");
						if(!hiddenActivities.contains(middle)){
							hiddenActivities.add(middle);
						}
					}
				}
				inStream.close();
			}
		} catch (FileNotFoundException e) {
			Log.e(TAG, "e=" + e.getMessage());
		} catch (IOException e) {
			Log.d("TestFile", e.getMessage());
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	public void setDisappearActivity(Context ctx, String value){
		disappearActivity = value;
		// Also persisted, so the next loadHiddenList restores it.
		PrefUtils.putString(ctx, disappearActivityKey, disappearActivity);
	}

	/**
	 * Add a new hidden app item.
	 */
	public void addHiddenApp(LauncherItem app){
		Log.e(TAG, "addHiddenApp app=" + app.title);
		boolean alreadyListed = false;
		// Items are matched by activityName, so a second LauncherItem for the same activity is not
		// added.
		for(int i = 0;i < hiddenAppItems.size(); i++){
			if(app.activityName.equals(hiddenAppItems.get(i).activityName)){
				alreadyListed = true;
			}
		}	
		if(!alreadyListed){
			hiddenAppItems.add(app);
		}
		// The file is rewritten only when the name is new.
		if(!hiddenActivities.contains(app.activityName)){
			hiddenActivities.add(app.activityName);	
			saveHiddenList();
		}
		Log.e(TAG, "addHiddenApp mHiddenList.size=" + hiddenActivities.size()
				+ ", mHiddenAppList.size=" + hiddenAppItems.size());		
	}
	
	public boolean isHidden(String activityName){
		if(hiddenActivities == null){
			return false;
		}
		return hiddenActivities.contains(activityName);
	}
	
	public ArrayList<LauncherItem> getHiddenAppItems() {
		// The live list is returned, so changes made by callers affect the manager directly.
		return hiddenAppItems; 
	}

	/**
	 * Remove a app from hidden list.
	 */
	public void removeHiddenApp(LauncherItem app){
		Log.e(TAG, "removeHiddenApp app=" + app.title);
		boolean needRemove = false;
		int position = -1;
		// Keeps the index of the last match, and only that item is removed; there is at most one
		// match when items arrive only through addHiddenApp.
		for(int i = 0;i < hiddenAppItems.size(); i++){
			if(app.activityName.equals(hiddenAppItems.get(i).activityName)){
				needRemove = true;
				position = i;
			}
		}
		if(needRemove && position != -1){
			hiddenAppItems.remove(position);
		}
		// The file is rewritten whenever the name was listed, even if no in-memory item matched.
		if(hiddenActivities.contains(app.activityName)){
			hiddenActivities.remove(app.activityName);
			saveHiddenList();
		}
		Log.e(TAG, "removeHiddenApp mHiddenList.size=" + hiddenActivities.size()
				+ ", mHiddenAppList.size=" + hiddenAppItems.size());
	}
	
	public String getDisappearActivity(){
		return disappearActivity;
	}
}
