/*
 * Shows the wallpapers of one category as a paged grid. initViews reads the category id and name
 * from the starting intent, wires the back, scroll and pull-to-refresh listeners, and starts the
 * first fetch. loadWallpapers downloads one page for that category and parses the twice-nested
 * JSON reply into WallpaperImage items. It reports through the handler: message 4 on success, 8
 * when a data key is missing or the array is empty, and 10 on no reply or bad JSON. After a full
 * parse the raw reply is also stored in WallpaperCache. The shown list changes only inside a
 * runnable posted to the handler.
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
import android.widget.TextView;

import com.welrovan.ilauncher.new_.data.WallpaperImage;
import com.welrovan.ilauncher.new_.data.WallpaperCache;
import com.welrovan.ilauncher.new_.utils.ApiUrls;
import com.welrovan.ilauncher.new_.utils.HttpUtil;
import com.welrovan.ilauncher.new_.utils.StatisticHelper;
import com.welrovan.ilauncher.new_.widget.RefreshableView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 壁纸二级页面，按分类分页显示壁纸。
public class WallpaperFallActivity extends Activity implements View.OnClickListener {
    // 分类id
    public static String catIdExtra ="catId";
    RefreshableView refreshableView;
    private ListView listView;
    WallpaperGridAdapter adapter;
    ProgressBar progressBar;
    ImageView headerImage;
    private TextView titleView;
    /**
     * Images for the current category. Page 1 replaces the contents and later pages append.
     */
    ArrayList<WallpaperImage> wallpapers = new ArrayList<WallpaperImage>();
    HashMap<String, ImageView> cache=new HashMap<String, ImageView>();
    ImageCache loader;
    /**
     * Handler codes: 4 after a page parsed, 8 for a missing data key or an empty array, and 10 for
     * a failed request or JSON that did not parse.
     */
    private final int successMessage = 4;
    private final int emptyMessage = 8;
    private final int errorMessage = 10;
    private Handler handler = new WallpaperFallHandler(this);
    private String categoryId;
    /**
     * Next page to request, starting at 1. It advances only after a non-empty array is found, so
     * an empty or failed page is asked for again next time.
     */
    int page = 1;
    protected static String catNameExtra = "catName";
    ImageLoadCallback loadCallback = new WallpaperFallImageCallback(this);
    View.OnClickListener clickListener = new WallpaperFallPreviewListener(this);

    private void initViews() {
        // Without this extra, categoryId is null and string concatenation puts category_id=null
        // into the request URL.
        this.categoryId = getIntent().getStringExtra(catIdExtra);
        progressBar = (ProgressBar) findViewById(R.id.loadingPanel);
        headerImage = (ImageView) findViewById(R.id.header_preview);
        titleView=(TextView) findViewById(R.id.title);
        // Concatenating with an empty string turns a missing name into the text null instead of
        // throwing.
        titleView.setText("" + getIntent().getStringExtra(catNameExtra));

        this.refreshableView = (RefreshableView)findViewById(R.id.refresh_root);
        listView = (ListView) findViewById(R.id.list_view);
        adapter = new WallpaperGridAdapter(this);
        listView.setAdapter(adapter);
        
        findViewById(R.id.title_back).setOnClickListener(this);
        listView.setOnScrollListener(new WallpaperFallScrollListener(this));
        refreshableView.setOnRefreshListener(new WallpaperFallReloadListener(this),0);

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // The first page load starts once every listener is attached.
        reload();
    }

    /**
     * Starts another fetch without touching page. Only loadWallpapers decides whether the reply
     * counts as the first page.
     */
    final void reload() {
        fetchInBackground(this);
    }

    /**
     * Because it is synchronized, overlapping loads on this activity run one at a time, so two
     * loads never request the same page together.
     */
    final synchronized void loadWallpapers(Context context) {
        String requestUrl = ApiUrls.getCategoryWallpapersUrl() + "?category_id=" + this.categoryId;
        int currPage = this.page;
        // For category id 12 on page 2, this gives ...?category_id=12&page=2.
        String requestUrl1 = requestUrl + "&page=" + currPage;
        String result = HttpUtil.httpGet(requestUrl1);

        // No reply sends 10 and leaves page and the list unchanged.
        if (result == null) {
            handler.sendEmptyMessage(errorMessage);
            return;
        }

        Log.e("getInternalWallpaperInfos", "+++++++++" + result);

        try
        {
            JSONObject json = new JSONObject(result);

            if(null== json || !json.has("data"))
            {
                handler.sendEmptyMessage(emptyMessage);
                return;
            }

            String data =json.getString("data");
            // A null inner string returns silently, sending none of 4, 8 or 10.
            if(data == null)
            {
                return;
            }

            json = new JSONObject(data);

            if(null== json || !json.has("data"))
            {
                handler.sendEmptyMessage(emptyMessage);
                return;
            }

            JSONArray dataArray =json.getJSONArray("data");

            // An empty array is treated as no more data: message 8 goes out and page does not
            // advance.
            if (null == dataArray || dataArray.length() < 1)
            {
                handler.sendEmptyMessage(emptyMessage);
                return;
            }

            // 服务器数据采用分页
            final boolean firstPage = page == 1;
            // The page advances before items are read. A JSONException inside the loop sends 10,
            // yet the page still counts as used and the list keeps its old rows.
            page++;

            // The page is read into its own list; the list the adapter shows changes on the UI
            // thread only, just before message 4 redraws the grid.
            final ArrayList<WallpaperImage> items = new ArrayList<WallpaperImage>();
            for (int i = 0; i < dataArray.length(); i++)
            {
                WallpaperImage item = new WallpaperImage();
                JSONObject itemObject = (JSONObject) dataArray.get(i);
                item.imageId = itemObject.getString("imageid");
                item.url = itemObject.getString("url");
                item.smallUrl = itemObject.getString("url_small");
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
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            handler.sendEmptyMessage(errorMessage);
            return;
        }

        // Only the raw text of a reply that parsed completely reaches the cache, and this happens
        // before message 4 is sent.
        WallpaperCache.getInstance().put(result);

        handler.sendEmptyMessage(successMessage);
    }

    public void fetchInBackground(Context context) {
        // Each call creates and starts its own thread object.
        new WallpaperFallLoadThread(this, context).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;

            // The 10101 id opens a chooser of apps that handle ACTION_SET_WALLPAPER, titled with
            // other_wallpapers.
            case 10101:
                StatisticHelper.sendStatistic("WALLPAPER_OTHER_CLICK");
                Intent action = new Intent(Intent.ACTION_SET_WALLPAPER);
                Intent chooser = new Intent(Intent.ACTION_CHOOSER);
                chooser.putExtra(Intent.EXTRA_INTENT, action);
                chooser.putExtra(Intent.EXTRA_TITLE, getString(R.string.other_wallpapers));
                startActivity(chooser);
                break;

            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to precede setContentView. Once content is set, Android rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_paper_fall);
        Log.d("Activity", getClass().getName().toString());
        // initViews looks up every view by id, so it needs the layout set just above.
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the loader's callback when the activity is destroyed, but only if a loader was
        // assigned.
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
    }
}
