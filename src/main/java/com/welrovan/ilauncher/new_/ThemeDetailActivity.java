/*
 * Shows one theme, found by the id passed in the themeIdKey extra, and drives its download,
 * install, apply and like actions. updateActionButton sets the action button's label and enabled
 * state from four things: whether the theme is current, whether it is downloading, whether it is
 * already loaded, and how the online version compares with installedVersion. downloadTheme and
 * reportThemeAction block on HttpUtil and post message codes to ThemeDetailHandler;
 * reportThemeAction runs on ThemeDetailReportThread. Preview images are built by refreshPreviews,
 * which sizes them from the container's laid-out height.
 */
package com.welrovan.ilauncher.new_;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovan.ilauncher.new_.data.ThemeInfo;
import com.welrovan.ilauncher.new_.data.ThemeManager;
import com.welrovan.ilauncher.new_.utils.ApiUrls;
import com.welrovan.ilauncher.new_.utils.HttpUtil;
import com.welrovan.ilauncher.new_.utils.PrefUtils;
import com.welrovan.ilauncher.new_.utils.StatisticHelper;
import com.welrovan.ilauncher.new_.utils.StoragePaths;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeDetailActivity extends Activity implements View.OnClickListener {

	private String tag = ThemeDetailActivity.class.getSimpleName();
	private LinearLayout previewContainer;
	private TextView actionButton;
	ThemeInfo theme;
	/**
	 * Version of the theme's entry in ThemeManager's extra-theme registry, or null when there is
	 * none. Null is treated the same as matching theme.version.
	 */
	private String installedVersion;
	private boolean downloading;
	private String downloadPath;
	ImageView likeButton;

	/**
	 * Cleared when a like report starts, so a second tap does not send another request while the
	 * first is pending.
	 */
	boolean canLike = true;
	/**
	 * Message codes for handler: 1 after a successful download, 3 after the server confirms a
	 * like, 5 when a download fails or the id is not a plain file name.
	 */
	private final int msgDownloadDone = 1;
	private final int msgRefreshButton = 2;
	private final int msgLikeDone = 3;
	private final int msgInstall = 5;

	private Handler handler = new ThemeDetailHandler(this);

	/**
	 * Builds a URL such as "?theme_id=t1&type=like" or "&type=download". Only a like with both
	 * nested data levels present posts msgLikeDone; download reports and any failure post nothing.
	 */
	final void reportThemeAction(Context context, String themeId, boolean like) {
		String url = ApiUrls.getThemeDetailUrl() + "?theme_id=" + themeId;
		if (like) {
			url += "&type=like";
		} else {
			url += "&type=download";

		}

		String result = HttpUtil.httpGet(url);
		Log.e(tag, "getOnlineThemes  result=" + result);
		if (result == null) {
			return;
		}
		try {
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
			if (like) {
				handler.sendEmptyMessage(msgLikeDone);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * HttpUtil.httpGet blocks, so the report runs on its own thread.
	 */
	private void reportInBackground(String themeId, boolean like) {
		new ThemeDetailReportThread(this, themeId, like).start();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.btn_action:
				onActionClick();
				break;
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_like:
				if (canLike) {
					// The liked state is kept per theme under the preference key "<themeId>|like".
					// A theme already liked only shows a hint.
					if (!PrefUtils.getBoolean(this, theme.themeId + "|like", false)) {
						canLike = false;
						reportInBackground(theme.themeId, true);
					} else {
						Toast.makeText(this, R.string.theme_like_hint, Toast.LENGTH_SHORT).show();
					}
				}
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_theme_detail);
		Log.d("Activity", this.getClass().getName().toString());
		// finish() inside loadTheme does not stop onCreate, which is why setupViews checks theme
		// for null itself.
		loadTheme();
		setupViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loader != null) {
			loader.setLoadCallback(null);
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
		updateActionButton();
	}

	private void loadTheme() {
		// If the extra is missing, themeId is null, theme stays null and the activity finishes.
		// findExtraTheme is still called with null.
		String themeId = getIntent().getStringExtra(ThemeActivity.themeIdKey);
		if (themeId != null) {
			theme = ThemeManager.getInstance().getTheme(themeId);
		}
		if (theme == null) {
			finish();
		}

		ThemeInfo info = ThemeManager.getInstance().findExtraTheme(themeId);
		if (info != null) {
			installedVersion = info.version;
		}
	}

	ImageCache loader;

	private void setupViews() {
		if (theme == null) {
			return;
		}

		previewContainer = (LinearLayout) findViewById(R.id.theme_preview_layout);

		actionButton = (TextView) findViewById(R.id.btn_action);
		actionButton.setOnClickListener(this);

		findViewById(R.id.btn_back).setOnClickListener(this);
		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText(theme.name);

		tv = (TextView) findViewById(R.id.theme_detail);
		tv.setText(theme.describe);

		tv = (TextView) findViewById(R.id.theme_size);
		tv.setText("" + theme.size);

		tv = (TextView) findViewById(R.id.theme_like);
		ThemeInfo info = ThemeManager.getInstance().findExtraTheme(theme.themeId);
		if (info != null) {
			tv.setText("" + info.like);
		} else {
			tv.setText("");
		}

		likeButton = (ImageView) findViewById(R.id.btn_like);
		likeButton.setOnClickListener(this);

		// The icon reflects the stored per-theme liked flag.
		if (!PrefUtils.getBoolean(this, theme.themeId + "|like", false)) {
			likeButton.setImageResource(R.drawable.dislike);
		} else {
			likeButton.setImageResource(R.drawable.liked);
		}

		// Posted with a delay after setup; the preview sizes depend on previewContainer's height,
		// which is only known after layout.
		handler.postDelayed(new ThemeDetailRefresher(this), 500);
	}

	final void reloadTheme() {
		theme = ThemeManager.getInstance().getTheme(theme.themeId);
		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText(theme.name);

		tv = (TextView) findViewById(R.id.theme_detail);
		tv.setText(theme.describe);
	}

	final void refreshPreviews() {
		// Previews use a 720 by 1280 ratio at the container's height. For example, a height of 640
		// gives a width of 640 * 720 / 1280 = 360.
		int width = previewContainer.getHeight() * 720 / 1280;
		int height = previewContainer.getHeight();

		previewContainer.removeAllViews();

		// local previews are shown by URI, otherwise the online ones are loaded
		boolean local = true;
		// Local previews are used when present; otherwise the server's breviary URLs are
		// downloaded.
		ArrayList uris = theme.previews;
		if (uris == null || uris.size() == 0) {
			uris = theme.breviary;
			local = false;
		}
		for (int i = 0; i < uris.size(); ++i) {
			String uri = (String) uris.get(i);
			ImageView iv = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
			lp.leftMargin = 5;
			lp.rightMargin = 5;
			previewContainer.addView(iv, lp);

			iv.setBackgroundColor(Color.WHITE);
			// The placeholder shows until the URI or the async load replaces it.
			iv.setImageResource(R.drawable.preview_none);

			if (local) {
				iv.setImageURI(Uri.parse(uri));
			} else {
				if (uri != null) {
					if (loader == null) {
						loader = new ImageCache();
					}
					// A single ImageCache is created on first need and reused for every preview.
					// Each callback holds its own ImageView.
					loader.load(uri, new ThemeDetailImageCallback(this, iv));
				}
			}
		}
	}

	/**
	 * The current theme shows "using" (disabled) or "upgrade". While downloading the button is
	 * disabled. A loaded theme shows "use" or "upgrade", and otherwise it shows "download" with
	 * the size. For example, current theme, installed "1.0" and online "1.1" gives an enabled
	 * upgrade button.
	 */
	void updateActionButton() {
		Resources res = getResources();
		String text = "";
		String curName = ThemeManager.getInstance().getCurrentThemeName();
		if (theme.themeId.equals(curName)) {
			if (installedVersion == null || installedVersion.equals(theme.version)) {
				text = res.getString(R.string.theme_state_using);
				actionButton.setText(text);
				actionButton.setEnabled(false);
			} else {
				text = res.getString(R.string.theme_state_upgrade);
				actionButton.setText(text);
				actionButton.setEnabled(true);
			}
		} else if (downloading) {
			text = res.getString(R.string.theme_state_downloading);
			actionButton.setText(text);
			actionButton.setEnabled(false);
		} else {
			if (ThemeManager.getInstance().findLoadedTheme(theme.themeId) != null) {
				if (installedVersion == null || installedVersion.equals(theme.version)) {
					text = res.getString(R.string.theme_state_use);
					actionButton.setText(text);
					actionButton.setEnabled(true);
				} else {
					text = res.getString(R.string.theme_state_upgrade);
					actionButton.setText(text);
					actionButton.setEnabled(true);
				}
			} else {
				text = res.getString(R.string.theme_state_download);
				actionButton.setText(text + "(" + theme.size + ")");
				actionButton.setEnabled(true);
			}
		}
	}

	private void onActionClick() {
		if (installedVersion == null || installedVersion.equals(theme.version)) {
			if (ThemeManager.getInstance().findLoadedTheme(theme.themeId) != null) {
				useTheme();
			} else {
				startDownload();
			}
		} else {
			ThemeInfo onlineTheme = ThemeManager.getInstance().findExtraTheme(theme.themeId);
			// onlineTheme is non-null here, because installedVersion is only set when
			// findExtraTheme returned an entry in loadTheme.
			theme.downloadUrl = onlineTheme.downloadUrl;
			startDownload();
		}
		// startDownload sets downloading synchronously, so this update already shows the
		// downloading state.
		updateActionButton();
	}

	final void downloadTheme() {
		String fileName = theme.themeId + ".theme";
		// The name must equal its own base name, so an id with a path separator cannot put the
		// file outside the temp directory. Such an id is handled like a failed download.
		if (!fileName.equals(new File(fileName).getName())) {
			downloading = false;
			handler.sendEmptyMessage(msgInstall);
			return;
		}
		downloadPath = StoragePaths.getTempPath() + File.separator + fileName;
		int result = HttpUtil.downloadFile(theme.downloadUrl, downloadPath);
		// Cleared before the message is posted, so the next button update no longer shows the
		// downloading state.
		downloading = false;

		// Zero from downloadFile is a failure (msgInstall). Any other value posts msgDownloadDone.
		if (result == 0) {
			handler.sendEmptyMessage(msgInstall);
		} else {
			// A successful download is also reported to the server as a download, on a separate
			// thread.
			reportInBackground(theme.themeId, false);
			handler.sendEmptyMessage(msgDownloadDone);
		}
	}

	final void installDownloadedTheme() {
		// Depends on downloadTheme having set downloadPath to the file it just wrote.
		ThemeManager.getInstance().loadTheme(downloadPath, theme.themeId);
		updateActionButton();
	}

	final void useTheme() {
		if (ThemeManager.getInstance().applyTheme(this, theme.themeId)) {
			Toast.makeText(this, R.string.theme_apply_ok, 2000).show();
			// The usage statistic is sent only when applyTheme reports success.
			StatisticHelper.sendStatistic("THEME_USE");
		} else {
			Toast.makeText(this, R.string.theme_apply_failed, 2000).show();
		}
		updateActionButton();
	}

	public void startDownload() {
		downloading = true;
		new ThemeDetailLoadThread(this).start();
	}
}
