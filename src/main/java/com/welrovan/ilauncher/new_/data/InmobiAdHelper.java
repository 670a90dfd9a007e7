/*
 * Requests native ads from ApiUrls.getAdServerUrl() and turns the reply into AdInfo objects.
 * fetchAds builds a JSON body with buildRequestBody, posts it with the given user agent and passes
 * the response to parseAds. trackEvent later fires tracking for a parsed ad on a new thread
 * through AdTrackingTask, which fills timestamps with replaceTimestamp. The device is identified
 * by its advertising id when one can be read, and otherwise by the stored device id.
 */
package com.welrovan.ilauncher.new_.data;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welrovan.ilauncher.new_.LaucherApplication;
import com.welrovan.ilauncher.new_.utils.ApiUrls;
import com.welrovan.ilauncher.new_.utils.HttpUtil;
import com.welrovan.ilauncher.new_.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class InmobiAdHelper {
	
	/**
	 * Taken from the application instance when the class first loads, so the application must
	 * exist before any method here is used.
	 */
	private static Context appContext = LaucherApplication.getInstance();
	
	private static String TAG = "InmobiHelper";
	
	private static String getGpid(){
		// Any failure while reading the advertising id yields null, which makes buildRequestBody
		// use the device id instead.
		try {
			return AdIdHelper.getInstance(appContext).getAdvertisingId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String getUserAgent(Context context) {
		// A WebView is created only to read its default user agent string.
		WebView wb = new WebView(context);
		wb.layout(0, 0, 0, 0);
		WebSettings ws = wb.getSettings();
		return ws.getUserAgentString();
	}
	
	public static String buildRequestBody(String userAgent, String appId, String bundle, int count) {
		String result;
		// The two bodies differ only in the device key: gpid with the advertising id, or o1 with
		// the stored device id. Example: count 3 puts "ads":3 inside imp.ext.
		if (getGpid() != null) {
			result = "{\"app\":{\"id\":\""+appId+"\",\"bundle\":\""+bundle+"\""
					+ "},\"imp\":{\"native\":{\"layout\":\"0\"},\"secure\":\"0\"," +
					"\"trackertype\":\"url_ping\",\"ext\":{\"ads\":"+count+"}},\"device\":{\"gpid\":\""+getGpid()+"\",\"ua\":\""+userAgent+"\"" +
					",\"ip\":\"203.0.113.0\"},\"ext\":{\"responseformat\":\"json\"}}";
		} else {
			result = "{\"app\":{\"id\":\""+appId+"\",\"bundle\":\""+bundle+"\""
					+ "},\"imp\":{\"native\":{\"layout\":\"0\"},\"secure\":\"0\"," +
		    		"\"trackertype\":\"url_ping\",\"ext\":{\"ads\":"+count+"}},\"device\":{\"o1\":\""+getDeviceId()+"\",\"ua\":\""+userAgent+"\"" +
		    		",\"ip\":\"203.0.113.0\"},\"ext\":{\"responseformat\":\"json\"}}";

		}
		Log.e(TAG, result);
		return result;
	}	
		
	public static void trackEvent(String userAgent, AdInfo ad, int event) {
		// Each call starts its own thread and returns at once, with no result reported back.
		new Thread(new AdTrackingTask(event, userAgent, ad)).start();
	}
	
	private static String getDeviceId(){
		return PrefUtils.getDeviceId(appContext);
	}
	
	static String replaceTimestamp(String url){
		// Only URLs on the three listed hosts that contain $TS are changed, with every $TS
		// replaced by the current epoch milliseconds; other URLs come back unchanged.
		if ((url.contains("au.w.inmobi.com")
					|| url.contains("et.w.inmobi.com")
					|| url.contains("c.w.inmobi.com")) 	&& url.contains("$TS")) {
			Date d = new Date(System.currentTimeMillis());
			url = url.replace("$TS", "" + d.getTime());
		}
		return url;
	}
	
	public static ArrayList<AdInfo> fetchAds(String userAgent, String appId, String bundle, int count){		
		String server = ApiUrls.getAdServerUrl();
		String parameters = buildRequestBody(userAgent, appId, bundle, count);
		// No response gives null, while a response with no usable ads gives an empty list.
		String result = HttpUtil.httpPostJson(userAgent, server, parameters);
		ArrayList<AdInfo> list = null;
		if (result != null) {
			Log.e(TAG, result);
			list = parseAds(result);
		}
		return list;
	}
	
	private static ArrayList<AdInfo> parseAds(String jsonString){
		ArrayList<AdInfo> ads = new ArrayList<AdInfo>();
		try {
			JSONObject resultJson = new JSONObject(jsonString);
			// If data, ads or requestId is missing, parsing ends with an empty list.
			JSONObject data = resultJson.getJSONObject("data");
			org.json.JSONArray adArray = data.getJSONArray("ads");
			String requestId = data.getString("requestId");
			int adSize = adArray.length();			
			for (int i = 0; i < adSize; i++) {
				AdInfo ad = new AdInfo();
				// Each ad's pubContent is Base64-encoded JSON holding the creative fields, while
				// the tracking data sits beside it in the outer object.
				JSONObject result = (JSONObject) adArray.get(i);
				String pubContent = result.getString("pubContent");
				byte[] out = Base64.decode(pubContent, Base64.DEFAULT);				
				String content = new String(out);
				Log.e(TAG, content);
				JSONObject body = new JSONObject(content);
				ad.title = body.getString("title");
				// description, cta and screenshots are optional. A missing required field throws
				// JSONException, which stops the loop and returns the ads completed so far.
				if (body.has("description")) {
					ad.description = body.getString("description");
				}
				ad.landingUrl = body.getString("landingURL");
				if (body.has("cta")) {
					ad.cta = body.getString("cta");
				}
				JSONObject icon = body.getJSONObject("icon");
				ad.iconWidth = icon.getString("width");
				ad.iconHeight = icon.getString("height");
				ad.iconUrl = icon.getString("url"); 			
				ad.iconAspectRatio = icon.getString("aspectRatio");
				if (body.has("screenshots")) {
					JSONObject screenshots = body.getJSONObject("screenshots");
					ad.screenshotsWidth = screenshots.getString("width");
					ad.screenshotsHeight = screenshots.getString("height");
					ad.screenshotsUrl = screenshots.getString("url"); 			
					ad.screenshotsAspectRatio = screenshots.getString("aspectRatio");
				}
				ad.landingPage = result.getString("landingPage");
				JSONObject eventTrackers = result.getJSONObject("eventTracking");
				// Keys 1, 8, 18 and 120 must all exist. For 1, 18 and 120 only the first URL is
				// kept, and each must have at least one. Key 8 keeps up to three URLs and leaves
				// the rest null, which AdTrackingTask checks before firing.
				JSONObject event1 = eventTrackers.getJSONObject("1");
				JSONObject event8 = eventTrackers.getJSONObject("8");
				JSONObject event18 = eventTrackers.getJSONObject("18");
				JSONObject event120 = eventTrackers.getJSONObject("120");
				org.json.JSONArray event1Urls = event1.getJSONArray("urls");
				org.json.JSONArray event8Urls = event8.getJSONArray("urls");
				org.json.JSONArray event18Urls = event18.getJSONArray("urls");
				org.json.JSONArray event120Urls = event120.getJSONArray("urls");
				ad.eventUrl1 = event1Urls.get(0).toString();
				if(event8Urls.length() > 0){
					ad.eventUrl8_1 = event8Urls.get(0).toString();
				}
				if(event8Urls.length() > 1){
					ad.eventUrl8_2 = event8Urls.get(1).toString();
				}
				if(event8Urls.length() > 2){
					ad.eventUrl8_3 = event8Urls.get(2).toString();
				}
				ad.eventUrl18 = event18Urls.get(0).toString();
				ad.eventUrl120 = event120Urls.get(0).toString();
				ads.add(ad);
			}	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ads;
	}
}
