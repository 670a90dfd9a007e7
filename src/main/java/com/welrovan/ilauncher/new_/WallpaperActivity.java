/*
 * Fills a grid with built-in wallpaper images and offers a "more" button that opens the system
 * chooser for ACTION_SET_WALLPAPER. populateWallpapers inflates one item for each resource id,
 * tags its image with the string at the same index and gives it the shared WallpaperClickListener
 * built with this activity. Cell size comes from the first wallpaper's proportions and the grid's
 * column count. Both arrays are declared empty here, so the grid is only cleared.
 */
package com.welrovan.ilauncher.new_;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrovan.ilauncher.new_.utils.ScreenUtils;
import com.welrovan.ilauncher.new_.utils.StatisticHelper;

import java.util.HashMap;

public class WallpaperActivity extends Activity implements View.OnClickListener {

	private GridLayout gridLayout;
	private HashMap cache = new HashMap();
	/**
	 * Applied as the top margin of the top background view. The cast requires that view's parent
	 * to use LinearLayout params.
	 */
	int topMargin = 0;

	/**
	 * wallpaperTags is read at the same index as wallpaperIds, so both arrays need equal length.
	 * populateWallpapers sizes the cells from index 0 as a bitmap drawable; with no ids the grid stays
	 * empty.
	 */
	private int[] wallpaperIds = new int[0];
	private String[] wallpaperTags = new String[0];

	private void initViews() {
		findViewById(R.id.more).setOnClickListener(this);
		
		gridLayout = (GridLayout) findViewById(R.id.layout);
		final View border = findViewById(R.id.wallpaper_top_bg);
		((LinearLayout.LayoutParams) border.getLayoutParams()).topMargin = topMargin;

		populateWallpapers();
	}

	private void populateWallpapers() {
		// Views are cleared first, so calling this again rebuilds the grid instead of adding
		// duplicates.
		gridLayout.removeAllViews();
		if (wallpaperIds.length == 0) {
			return;
		}
		final Drawable d = getResources().getDrawable(wallpaperIds[0]);
		// The first resource must be a bitmap, or this cast throws ClassCastException.
		final BitmapDrawable bd = (BitmapDrawable) d;
		Bitmap b = bd.getBitmap();
		final int w = b.getWidth(), h = b.getHeight();
		// cell size keeps the first wallpaper's aspect ratio
		final int wallW = ScreenUtils.getScreenWidth() / gridLayout.getColumnCount();
		// For example, a 1080-pixel screen with 3 columns gives wallW 360, and a 720 by 1280 image
		// gives wallH 1280 * 360 / 720 = 640.
		final int wallH = h * wallW / w;

		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < wallpaperIds.length; i++) {
			final int resId = wallpaperIds[i];
			final String resTag = wallpaperTags[i];

			View view = inflater.inflate(R.layout.list_wallpaper_item, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.wallpaper_image);

			imageView.setImageResource(resId);
			// The tag carries the string at the same index, which the shared click listener can
			// read with getTag.
			imageView.setTag(resTag);
			imageView.setOnClickListener(itemClickListener);

			// Every cell gets the same size, taken from the first wallpaper.
			GridLayout.LayoutParams lp = new GridLayout.LayoutParams(new ViewGroup.LayoutParams(wallW, wallH));

			gridLayout.addView(view, lp);
		}
	}

	View.OnClickListener itemClickListener = new WallpaperClickListener(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.more:
				StatisticHelper.sendStatistic("WALLPAPER_OTHER_CLICK");
				Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
				// Wrapping in ACTION_CHOOSER lets the user pick among every app that handles
				// ACTION_SET_WALLPAPER, under the wallpaper title.
				Intent chooser = new Intent(Intent.ACTION_CHOOSER);
				chooser.putExtra(Intent.EXTRA_INTENT, intent);
				chooser.putExtra(Intent.EXTRA_TITLE, getString(R.string.wallpaper_title));
				startActivity(chooser);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wallpaper);

		Log.d("Activity", this.getClass().getName().toString());

		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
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
	}
}
