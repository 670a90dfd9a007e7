/*
 * Fetches the promotion entry on a background thread and compares its update_time with the stored
 * one. When they are equal, it only records the check time. Otherwise it overwrites appInfo and
 * the stored activity, package and URL, downloads the icon, and saves it both raw and styled. It
 * then messages updateHandler and stores the new update_time.
 */
package com.welrovan.ilauncher.new_.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welrovan.ilauncher.new_.data.LauncherItem;
import com.welrovan.ilauncher.new_.utils.ApiUrls;
import com.welrovan.ilauncher.new_.utils.HttpUtil;
import com.welrovan.ilauncher.new_.utils.PrefUtils;

class MarketUpdateTask implements Runnable {
    final MarketItem marketItem;
    final Context context;

    MarketUpdateTask(MarketItem marketItem, Context context) {
        this.marketItem = marketItem;
        this.context = context;
    }

    @Override
    public void run() {
        String url = ApiUrls.getPromoteUrl(context);
        Log.e("AdLoader", "apploader getpromote url = " + url);

        String response = HttpUtil.httpGet(url);
        Log.i("AdLoader", "apploader getpromote app = " + response);

        // A null response records nothing, so the next checkUpdate call tries again.
        if (response != null) {
            try {
                JSONObject jsonResponse = new JSONObject(response);
                if (jsonResponse.has("data")) {
                    JSONObject data = jsonResponse.getJSONObject("data");
                    if (data.has("data")) {
                        JSONArray array = data.getJSONArray("data");
                        // Only the first element is used. An empty array makes get(0) throw
                        // JSONException, which is caught below.
                        JSONObject item = (JSONObject) array.get(0);

                        // The imagePath field holds the update_time value, which serves as the
                        // version marker compared on the next line.
                        marketItem.appInfo.imagePath = item.getString("update_time");
                        if (marketItem.appInfo.imagePath != null
                                && marketItem.appInfo.imagePath.equals(LauncherItem.getMarketUpdateTime(context))) {
                            PrefUtils.putString(
                                    context,
                                    "last_update_market",
                                    "" + new Date().getTime());
                        } else {
                            // These values and preferences are saved before the icon download. If
                            // the download fails, they stay changed while the icon and the stored
                            // update time stay old.
                            marketItem.appInfo.title = item.getString("name");
                            marketItem.appInfo.splashActivity = item.getString("activity");
                            LauncherItem.saveMarketActivity(
                                    context, marketItem.appInfo.splashActivity);

                            marketItem.appInfo.marketPackage = item.getString("package");
                            LauncherItem.saveMarketPackage(context, marketItem.appInfo.marketPackage);

                            marketItem.appInfo.iconPath = item.getString("icon");
                            marketItem.appInfo.marketUrl = item.getString("url");
                            LauncherItem.saveMarketDownloadUrl(context, marketItem.appInfo.marketUrl);

                            // The icon is fetched with a second request to the same "icon" URL
                            // stored above, using a read timeout of 10 × 1000 = 10,000 ms.
                            URL iconUrl = new URL(item.getString("icon"));
                            HttpURLConnection conn = (HttpURLConnection) iconUrl.openConnection();
                            conn.setRequestMethod("GET");
                            conn.setReadTimeout(10 * 1000);

                            InputStream inputStream;

                            byte[] data2 = null;
                            // Any status other than 200 leaves data2 null, so origin is null and
                            // the method returns.
                            if (conn.getResponseCode() == 200) {
                                inputStream = conn.getInputStream();
                                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                                byte[] buffer = new byte[1024];
                                int len = 0;
                                // Copies the body in 1024-byte chunks until read returns -1 at end
                                // of stream.
                                while ((len = inputStream.read(buffer)) != -1) {
                                    outStream.write(buffer, 0, len);
                                }
                                data2 = outStream.toByteArray();
                                outStream.close();
                                inputStream.close();
                            }

                            Bitmap origin = data2 == null ? null : BitmapFactory.decodeByteArray(data2, 0, data2.length);
                            // An icon not served or not decodable leaves the icon and the stored
                            // update time as they were, so the next check tries again.
                            if (origin == null)
                                return;
                            // The raw copy goes to the origin path that reloadIconFromOrigin
                            // reads.
                            MarketItem.saveBitmap(origin, MarketItem.getOriginalIconPath());
                            // The install check reads the package just saved above, so the style
                            // matches the new target package.
                            if (PrefUtils.isAppInstalled(context,
                                    LauncherItem.getMarketPackage(context))) {
                                origin = MarketItem.styleMarketIcon(origin);
                                marketItem.appInfo.icon = MarketItem.saveBitmap(
                                        origin, MarketItem.getMarketIconPath());
                            } else {
                                origin = MarketItem
                                        .styleNotInstalledIcon(origin);
                                marketItem.appInfo.icon = MarketItem
                                        .saveBitmap(origin,
                                                MarketItem.getMarketIconPath());
                            }

                            // Only the view update runs on the Handler's thread; the handler
                            // writes the check time and this thread writes the update time.
                            marketItem.updateHandler
                                    .sendEmptyMessage(marketItem.updateMessageId);
                            // With this value stored, the next response carrying the same
                            // update_time takes the short path above.
                            PrefUtils.putString(context, LauncherItem.MARKET_UPDATE_TIME_KEY, marketItem.appInfo.imagePath);
                        }
                    }
                }
            } catch (JSONException e) {
                // Errors are only printed and nothing is recorded, so the next check retries.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
