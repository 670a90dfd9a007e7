/*
 * Shows wallpaper categories fetched one page at a time from a server. initViews wires the back
 * button, scroll and pull-to-refresh listeners, then starts the first fetch. fetchInBackground
 * starts a new WallpaperLoadThread for each fetch. loadWallpapers is synchronized, so only one
 * runs at a time per activity. It downloads one page, parses the twice-nested JSON reply into
 * WallpaperCategory items, and signals the handler with message 4 on success or 5 on failure. The
 * page counter is shared by all fetches, and the wallpapers list changes only inside a runnable
 * posted to the handler.
 */
package com.welrovan.ilauncher.new_;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.welrovan.ilauncher.new_.data.InmobiAdHelper;
import com.welrovan.ilauncher.new_.data.AdInfo;
import com.welrovan.ilauncher.new_.data.WallpaperCategory;
import com.welrovan.ilauncher.new_.utils.ApiUrls;
import com.welrovan.ilauncher.new_.utils.HttpUtil;
import com.welrovan.ilauncher.new_.utils.StatisticHelper;
import com.welrovan.ilauncher.new_.widget.RefreshableView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 在线壁纸分类页，从服务器分页获取数据。
public class WallpaperActivityOnline extends Activity implements View.OnClickListener {
    ListView     listView;
    WallpaperOnlineAdapter adapter;
    ProgressBar progressBar;
    ImageView previewImage;
    /**
     * Holds the category rows. Page 1 replaces the contents and later pages append, both inside
     * the runnable posted from loadWallpapers.
     */
    ArrayList<WallpaperCategory> wallpapers = new ArrayList<WallpaperCategory>();
    HashMap<String, ImageView> cache=new HashMap<String, ImageView>();
    private boolean started = false;
    /**
     * Set only after a page parsed without error, just before message 4 goes out. Nothing in this
     * class clears it again.
     */
    boolean loaded = false;
    /**
     * Starts true and is set true again at the start of every load. It is cleared only once a
     * non-null reply arrives, so a failed download leaves it true.
     */
    boolean loading = true;
    boolean adImageReported=false;
    ImageCache loader;
    ArrayList pendingItems = new ArrayList();
    /**
     * Codes sent to the handler: 4 after a page was parsed, and 5 for no reply, a missing data key
     * or JSON that does not parse.
     */
    private final int successMessage = 4;
    private final int errorMessage = 5;
    private Handler handler = new WallpaperHandler(this);
    AdInfo bannerAd;
    String userAgent;
    /**
     * Next page to request, starting at 1. It moves on only after the inner data array is found,
     * so a failed request asks for the same page again.
     */
    int page = 1;
    ImageLoadCallback loadCallback = new WallpaperImageCallback(this);
    View.OnClickListener categoryClickListener = new WallpaperCategoryClickListener(this);
    View.OnClickListener bannerClickListener = new WallpaperBannerClickListener(this);

    RefreshableView refreshableView;
    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.loadingPanel);
        refreshableView = (RefreshableView)findViewById(R.id.refresh_root);
        previewImage = (ImageView) findViewById(R.id.header_preview);

        listView = (ListView) findViewById(R.id.listView);
        adapter = new WallpaperOnlineAdapter(this);


        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.refresh);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }


        listView.setOnScrollListener(new WallpaperScrollListener(this));
        refreshableView.setOnRefreshListener(new WallpaperReloadListener(this),0);
        // The first page load starts as soon as all listeners are attached.
        fetchInBackground(this);
    }

    /**
     * Starts another background fetch. It leaves page as it is, so it does not rewind to the first
     * page.
     */
    final void reload() {
        fetchInBackground(this);
    }

    /**
     * Because it is synchronized, overlapping calls on this activity run one after another and
     * cannot read the same page number at once.
     */
    final synchronized void loadWallpapers(Context context) {
        loading = true;
        String requestUrl = ApiUrls.getWallpaperCategoriesUrl();
        // With page at 3, the request ends in ?page=3.
        requestUrl+="?page="+page;
        String result = HttpUtil.httpGet(requestUrl);

        // No reply sends message 5 and leaves both page and the list untouched.
        if (result == null) {
            handler.sendEmptyMessage(errorMessage);
            return;
        }

        loading = false;

        Log.e("getInternalWallpaperInfos", "+++++++++" + result);


        // The response nests twice: the outer "data" holds a JSON string, which is parsed again
        // and whose own "data" is the array. A missing key ends as an error.
        try {
            JSONObject json = new JSONObject(result);

            if(null== json || !json.has("data")) {
                handler.sendEmptyMessage(errorMessage);
                return;
            }

            String data =json.getString("data");
            // A null inner string returns without sending message 4 or 5.
            if(data == null)return;

            json = new JSONObject(data);

            if(null== json || !json.has("data")) {
                handler.sendEmptyMessage(errorMessage);
                return;
            }

            JSONArray dataArray =json.getJSONArray("data");
            // A null array also returns with no message at all.
            if (null == dataArray)
                return;

            // 服务器数据采用分页
            final boolean firstPage = page == 1;
            // The page advances before the items are read. A JSONException in the loop still
            // leaves page moved on, and the list keeps what it had.
            page++;

            // The page is read into its own list; the list the adapter shows changes on the UI
            // thread only, just before message 4 redraws it.
            final ArrayList<WallpaperCategory> items = new ArrayList<WallpaperCategory>();
            for (int i = 0; i < dataArray.length(); i++) {
                WallpaperCategory item = new WallpaperCategory();
                JSONObject itemObject = (JSONObject) dataArray.get(i);
                item.categoryId = itemObject.getString("category_id");
                item.pictureUrl = itemObject.getString("picture");
                item.amount = itemObject.getString("amount");
                item.name = itemObject.getString("category_name_en");
                items.add(item);

            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (firstPage) {
                        wallpapers.clear();
                    }
                    wallpapers.addAll(items);
                }
            });
        } catch (JSONException e) {
            handler.sendEmptyMessage(errorMessage);
            e.printStackTrace();
            return;
        }
        // Reached only after the whole page parsed and the runnable that updates the list was
        // queued.
        loaded = true;
        handler.sendEmptyMessage(successMessage);
    }

    public void fetchInBackground(Context context) {
        // Each call creates and starts its own thread object. Nothing here waits for or stops an
        // earlier one.
        new WallpaperLoadThread(this, context).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The 10101 id opens the system chooser for apps that handle ACTION_SET_WALLPAPER,
            // titled with the other_wallpapers string.
            case 10101:
                StatisticHelper.sendStatistic("WALLPAPER_OTHER_CLICK");
                Intent action = new Intent(Intent.ACTION_SET_WALLPAPER);
                Intent chooser = new Intent(Intent.ACTION_CHOOSER);
                chooser.putExtra(Intent.EXTRA_INTENT, action);
                chooser.putExtra(Intent.EXTRA_TITLE, this.getString(R.string.other_wallpapers));
                startActivity(chooser);
                break;

            case R.id.back:
                finish();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android rejects it once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_paper_online);
        Log.d("Activity", getClass().getName().toString());

        // Read before initViews, so the user agent is already set when the first fetch starts.
        userAgent = InmobiAdHelper.getUserAgent(this);

        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the loader's callback on destroy. The null check covers the case where no loader
        // was ever assigned.
        if (this.loader != null) {
            this.loader.setLoadCallback(null);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        ActivityTracker.onPause(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        ActivityTracker.onResume(this);

        // Redraws from the current wallpapers list on every resume, including the first one.
        adapter.notifyDataSetChanged();
    }
}
