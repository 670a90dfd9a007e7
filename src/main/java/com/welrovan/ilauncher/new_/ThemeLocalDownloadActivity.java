/*
 * Shows the themes ThemeManager already holds in a grid. The adapter, handler, image callback and
 * the two click listeners are all built with this activity. They share its fields: localThemes,
 * the view cache, currentThemeId and loader.
 */
package com.welrovan.ilauncher.new_;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;

import com.welrovan.ilauncher.new_.data.ThemeInfo;
import com.welrovan.ilauncher.new_.data.ThemeManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ThemeLocalDownloadActivity extends Activity implements View.OnClickListener {

	private GridView gridView;
	private ThemeLocalDownloadAdapter adapter;
	ImageCache loader;

	String currentThemeId;
	String themeIdKey = "theme_id";
	int closeMessage = 888;
	ArrayList<ThemeInfo> localThemes = new ArrayList<ThemeInfo>();
	HashMap<String, ImageView> cache = new HashMap<String, ImageView>();
	Handler handler = new ThemeLocalDownloadHandler(this);

	ImageLoadCallback downloadCallback = new ThemeLocalImageCallback(this);
	View.OnClickListener detailClickListener = new ThemeLocalItemClickListener(this);
	
	View.OnClickListener applyClickListener = new ThemeLocalApplyListener(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_return:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_local);

		Log.d("Activity", this.getClass().getName().toString());

		// Read only once, in onCreate, so the grid shows the themes held at the time the screen
		// opened.
		localThemes = ThemeManager.getInstance().getAllThemes();

		gridView = (GridView) findViewById(R.id.gridview);
		
		adapter = new ThemeLocalDownloadAdapter(this);
		gridView.setAdapter(adapter);

		findViewById(R.id.btn_return).setOnClickListener(this);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loader != null) {
			// Drops the loader's reference to downloadCallback, which holds this activity.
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
		// Read again on every resume so the grid reflects the theme currently in use, including
		// one just applied.
		currentThemeId = ThemeManager.getInstance().getCurrentThemeName();
		adapter.notifyDataSetChanged();
	}

}
