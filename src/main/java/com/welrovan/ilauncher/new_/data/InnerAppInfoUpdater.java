/*
 * Runs on its own thread, fetches the inner-app list from ApiUrls.getInnerAppInfoUrl(), and copies
 * the package, activity and url of each entry whose icon_id is "9001" into the preferences
 * wallpaper_pkg, wallpaper_activity and wallpaper_url, which WallpaperHelper.getWallpaperPackage
 * reads.
 */
package com.welrovan.ilauncher.new_.data;

import android.util.Log;

import com.welrovan.ilauncher.new_.LaucherApplication;
import com.welrovan.ilauncher.new_.utils.ApiUrls;
import com.welrovan.ilauncher.new_.utils.HttpUtil;
import com.welrovan.ilauncher.new_.utils.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class InnerAppInfoUpdater extends Thread{
	@Override
	public void run() {
		 final String url = ApiUrls.getInnerAppInfoUrl();
		 Log.e(WallpaperHelper.TAG, "updateInnerAppInfo url=" + url);
		 String result = HttpUtil.httpGet(url);
		 Log.e(WallpaperHelper.TAG, "updateInnerAppInfo result=" + result);
		 if(result != null){
			 try {
				JSONObject innerAppsJson = new JSONObject(result);
				if(innerAppsJson.has("data")){
					JSONObject data = innerAppsJson.getJSONObject("data");
					if(data != null){
						org.json.JSONArray innerList = data.getJSONArray("data");
						if(innerList != null){
							JSONObject jo;
							String iconId;
							String packageName;
							String activityName;
							String appUrl;							
							// Every entry must carry icon_id, package, activity and url, or
							// JSONException ends the loop. If several entries match, the last
							// one's values remain.
							for(int i = 0;i < innerList.length();i++){
								jo = innerList.getJSONObject(i);
								iconId = jo.getString("icon_id");
								packageName = jo.getString("package");
								activityName = jo.getString("activity");
								appUrl = jo.getString("url");
								if(iconId.equals("9001")){
									PrefUtils.putString(LaucherApplication.getInstance(),
											"wallpaper_pkg", packageName);
									PrefUtils.putString(LaucherApplication.getInstance(),
											"wallpaper_activity", activityName);
									PrefUtils.putString(LaucherApplication.getInstance(),
											"wallpaper_url", appUrl);
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		 }
	}	
}
