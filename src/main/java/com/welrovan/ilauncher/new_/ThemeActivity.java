/*
 * Lists online themes fetched page by page, and keeps a data version in preferences that flags
 * when new themes are available. loadOnlineThemes makes a blocking HTTP get for the current page,
 * parses the nested JSON into ThemeInfo objects, appends them to themes and registers each one
 * with ThemeManager. It then posts msgSuccess or msgError to ThemeHandler. initViews starts an
 * ad-loading thread and a ThemeLoadThread, and hands this activity to the scroll and
 * pull-to-refresh listeners. onResume copies the latest stored data version into the current one,
 * so hasNewTheme turns false once the user has seen the list.
 */
package com.welrovan.ilauncher.new_;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.welrovan.ilauncher.new_.data.InmobiAdHelper;
import com.welrovan.ilauncher.new_.data.AdInfo;
import com.welrovan.ilauncher.new_.data.ThemeInfo;
import com.welrovan.ilauncher.new_.data.ThemeManager;
import com.welrovan.ilauncher.new_.utils.ApiUrls;
import com.welrovan.ilauncher.new_.utils.HttpUtil;
import com.welrovan.ilauncher.new_.utils.PrefUtils;
import com.welrovan.ilauncher.new_.utils.ScreenUtils;
import com.welrovan.ilauncher.new_.widget.RefreshableView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeActivity extends Activity implements View.OnClickListener {

	private static final String tag = ThemeActivity.class.getSimpleName();
	/**
	 * Preference keys. themeIdKey is also the Intent extra name that ThemeDetailActivity reads to
	 * find its theme.
	 */
	public static String latestVersionKey = "latest_data_version";
	public static String currentVersionKey = "current_data_version";
	public static String themeIdKey = "theme_id";

	/**
	 * Stores the server's data version. hasNewTheme compares it against the version that onResume
	 * last copied into currentVersionKey.
	 */
	public static void saveLatestDataVersion(String latestVersion) {
		PrefUtils.putString(LaucherApplication.getInstance(), latestVersionKey, latestVersion);
		Log.e(tag, "checkHasNewTheme" + "  setLatestDataVersion  write latestVersion = " + latestVersion);
	}

	/**
	 * Returns true when either version was never stored or the two differ. For example, current
	 * "3" and latest "4" gives true, while both "4" gives false.
	 */
	public static boolean hasNewTheme() {

		boolean has = false;
		LaucherApplication app = LaucherApplication.getInstance();
		String currentVersion = PrefUtils.getString(app, currentVersionKey, null);

		if (currentVersion == null) {
			has = true;
			Log.e(tag, "checkHasNewTheme" + "  true  read curVersion == null");
			return has;
		}

		String latestVersion = PrefUtils.getString(app, latestVersionKey, null);

		if (latestVersion == null) {
			Log.e(tag, "checkHasNewTheme" + "  true  read latestVersion == null");
			has = true;
			return has;
		}
		if (latestVersion.equals(currentVersion)) {
			Log.e(tag, "checkHasNewTheme" + "  false  equals");
			has = false;
			return has;
		}

		Log.e(tag, "checkHasNewTheme" + "  true");
		has = true;
		return has;
	}

	ProgressBar progressBar;
	RefreshableView refreshableView;
	ListView listView;
	ImageView imageView;

	LayoutInflater inflater;
	HashMap<String, ImageView> themeCache = new HashMap<String, ImageView>();
	ThemeListAdapter listAdapter;
	ArrayList<ThemeInfo> themes = new ArrayList<ThemeInfo>();
	ArrayList<AdInfo> themeAds = new ArrayList<AdInfo>();
	/**
	 * loadingFailed starts true and is cleared only once the HTTP response is non-null. loaded
	 * becomes true only after a whole page parses.
	 */
	boolean loadingMore = false;
	boolean loaded = false;
	private String currentThemeId;
	boolean adImageReported = false;
	ImageCache loader;
	boolean loadingFailed = true;
	private int itemWidth;
	private int itemHeight;
	/**
	 * Message codes for handler: 1 after a page parses, 2 on a null response or a JSONException.
	 */
	private final int msgSuccess = 1;
	private final int msgError = 2;
	Handler handler = new ThemeHandler(this);
	/**
	 * The next page to request, starting at 1. It goes up by one for each response that reaches
	 * its theme array. When page is 1, themes is cleared first, so loading page 1 replaces the
	 * list instead of extending it.
	 */
	int page = 1;
	ImageLoadCallback downloadCallback = new ThemeImageCallback(this);
	View.OnClickListener itemClickListener = new ThemeItemClickListener(this);
	View.OnClickListener adClickListener = new AdBannerClickListener(this);

	AdInfo themeStore;
	String userAgent;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_local:
				startActivity(new Intent(this, ThemeLocalDownloadActivity.class));
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		ActivityTracker.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		ActivityTracker.onResume(this);
		// Read again on every resume, so the list reflects a theme applied from another screen.
		currentThemeId = ThemeManager.getInstance().getCurrentThemeName();
		listAdapter.notifyDataSetChanged();
		// Marks the latest version as seen, which makes hasNewTheme return false until
		// saveLatestDataVersion stores a different one.
		updateCurrentDataVersion();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loader != null) {
			// Drops the ImageCache's reference to downloadCallback, which holds this activity.
			loader.setLoadCallback(null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_theme_store);
		Log.d("Activity", this.getClass().getName().toString());
		// Read before initViews, so it is already set when initViews starts the background threads
		// that receive this activity.
		userAgent = InmobiAdHelper.getUserAgent(this);
		initViews();
	}

	private void initViews() {
		inflater = LayoutInflater.from(this);

		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		imageView = (ImageView) findViewById(R.id.ad_banner);

		refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
		listView = (ListView) findViewById(R.id.theme_list);
		listAdapter = new ThemeListAdapter(this);
		findViewById(R.id.btn_local).setOnClickListener(this);
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		startBackgroundLoad();

		// Two columns with three 10-pixel gaps; the height keeps a 720 by 1280 ratio. With a
		// 1080-pixel screen: (1080 - 30) / 2 = 525 wide, and 525 * 1280 / 720 = 933 high after
		// integer division.
		final int screenWidth = ScreenUtils.getScreenWidth();
		ScreenUtils.getScreenHeight();
		itemWidth = (screenWidth - 10 * 3) / 2;
		itemHeight = itemWidth * 1280 / 720;

		listView.setOnScrollListener(new ThemeScrollListener(this));
		refreshableView.setOnRefreshListener(new ThemeRefreshListener(this), 0);
		loadThemesAsync(this);
	}

	final void loadOnlineThemes(Context context) {

		loadingFailed = true;
		// The page number goes in the query string. A null result counts as a failure, so
		// loadingFailed stays true and only msgError is posted.
		String result = HttpUtil.httpGet(ApiUrls.getThemeListUrl() + "?page=" + page);
		Log.e(tag, "getOnlineThemes  result=" + result);
		if (result == null) {
			handler.sendEmptyMessage(msgError);
			return;
		}
		loadingFailed = false;
		try {
			// The payload is nested: the outer object's data field is read as a string and parsed
			// again, and that inner object's data field holds the theme array. Any missing level
			// returns without posting a message, which leaves loaded false.
			JSONObject json = new JSONObject(result);
			if (json == null)
				return;
			if (!json.has("data"))
				return;
			result = json.getString("data");
			if (result == null)
				return;

			json = new JSONObject(result);
			if (json == null)
				return;
			if (!json.has("data"))
				return;

			JSONArray array = json.getJSONArray("data");
			if (array == null) {
				return;
			}
			if (page == 1) {
				themes.clear();
			}
			++page;
			for (int j = 0; j < array.length(); j++) {
				ThemeInfo info = new ThemeInfo();
				// Each element must be an object with every key read below. A missing key throws
				// JSONException, which abandons the rest of the page after page has already been
				// incremented and some themes appended, and then posts msgError.
				JSONObject object = (JSONObject) array.get(j);

				info.themeId = object.getString("theme_id");

				info.name = object.getString("name");

				info.banner = object.getString("banner");

				info.describe = object.getString("describe");

				info.downloadUrl = object.getString("theme");
				info.show = object.getString("show");
				info.size = object.getString("size");
				info.version = object.getString("version");

				info.like = object.getInt("like");
				info.download = object.getInt("download");

				// breviary holds preview image URLs. The list is cleared before refilling so the
				// same ThemeInfo is never filled twice.
				JSONArray breviaryArray = object.getJSONArray("breviary");
				if (breviaryArray != null) {
					info.breviary.clear();
					for (int i = 0; i < breviaryArray.length(); i++) {
						String previewUrl = (String) breviaryArray.get(i);
						info.breviary.add(previewUrl);
					}
				}

				themes.add(info);
				// Registered under its id, so other screens can look the theme up through
				// ThemeManager.
				ThemeManager.getInstance().addExtraTheme(info.themeId, info);
			}
		} catch (JSONException e) {
			handler.sendEmptyMessage(msgError);
			e.printStackTrace();
			return;
		}
		loaded = true;
		handler.sendEmptyMessage(msgSuccess);
	}

	private void startBackgroundLoad() {
		new Thread(new ThemeAdLoadRunnable(this)).start();
	}

	final void refreshThemes() {
		loadThemesAsync(this);
	}

	final void refreshList() {
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Does nothing until a latest version has been saved; after that it makes current equal to
	 * latest.
	 */
	private void updateCurrentDataVersion() {
		LaucherApplication app = LaucherApplication.getInstance();
		String latestVersion = PrefUtils.getString(app, latestVersionKey, null);

		if (latestVersion == null) {
			Log.e(tag, "checkHasNewTheme" + "  true  read latestVersion == null");
			return;
		}
		PrefUtils.putString(app, currentVersionKey, latestVersion);
		PrefUtils.putString(app, latestVersionKey, latestVersion);
		Log.e(tag, "checkHasNewTheme" + "  updateCurrentDataVersion  write curVersion = " + latestVersion);
		return;
	}

	/**
	 * Each call starts a new ThemeLoadThread, and refreshThemes uses the same path.
	 */
	public void loadThemesAsync(Context context) {
		new ThemeLoadThread(this, context).start();
	}
	

	
}
