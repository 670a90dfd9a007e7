/*
 * Shows a single-choice screen whose inputs arrive through static fields, not Intent extras.
 * launch stores the title, message, items, selection, mode and callback, then starts the activity,
 * and initViews builds the screen from those statics. The list adapter and the click listener are
 * both built with this activity, so they can reach the shared statics and the icon table filled in
 * initViews. Because the state is static, a later launch overwrites the items and callback of an
 * earlier one.
 */
package com.welrovan.ilauncher.new_;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovan.ilauncher.new_.utils.PrefUtils;

public class SingleSelectActivity extends Activity implements View.OnClickListener {

	/**
	 * The Intent carries no extras, so this is the only place the screen's inputs are set. The
	 * values stay in the statics after the screen closes, until the next call replaces them.
	 */
	public static void launch(Context context, String title, String message, String[] items, int selection, int mode, final ItemSelectListener callback) {
		SingleSelectActivity.title = title;
		SingleSelectActivity.message = message;
		SingleSelectActivity.items = items;
		SingleSelectActivity.selectedIndex = selection;
		SingleSelectActivity.mode = mode;
		SingleSelectActivity.callback = callback;
		Intent intent = new Intent(context, SingleSelectActivity.class);
		context.startActivity(intent);
	}

	private static String title;
	private static String message;
	/**
	 * These fields are package-private, so other classes in this package can read and change them
	 * directly.
	 */
	static String[] items;
	static int selectedIndex;
	static ItemSelectListener callback;
	/**
	 * Defaults to 0. In initViews, 0 clears no new-feature flag, 1 clears the text-color flag and
	 * 2 clears the effect flag.
	 */
	static int mode = 0;

	private ListView listView;
	private SingleSelectAdapter adapter;
	SingleSelectViewHolder checkedHolder;

	/**
	 * Nine drawable ids, indexed 0 to 8. initViews stores four theme-style icons first and then
	 * five theme-color icons.
	 */
	int[] iconIds = new int[9];

	LayoutInflater inflater;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_single_select);
		Log.d("Activity", this.getClass().getName().toString());
		initViews();
	}

	private void initViews() {
		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText(title);

		
		findViewById(R.id.btn_back).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list);
		adapter = new SingleSelectAdapter(SingleSelectActivity.this);
		listView.setAdapter(adapter);
		inflater = LayoutInflater.from(this);
		iconIds[0] = R.drawable.theme_style_cool;
		iconIds[1] = R.drawable.theme_style_browse;
		iconIds[2] = R.drawable.theme_style_soft;
		iconIds[3] = R.drawable.theme_style_freedom;
		iconIds[4] = R.drawable.theme_color_green;
		iconIds[5] = R.drawable.theme_color_white;
		iconIds[6] = R.drawable.theme_color_black;
		iconIds[7] = R.drawable.theme_color_blue;
		iconIds[8] = R.drawable.theme_color_other;

		// opening the screen clears the matching "new feature" flag
		if (mode == 1) {
			PrefUtils.putBoolean(this, DisplaySettingsActivity.KEY_TEXT_COLOR_NEW_FEATURE, false);
		} else if (mode == 2) {
			PrefUtils.putBoolean(this, DisplaySettingsActivity.KEY_EFFECT_NEW_FEATURE, false);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

	/**
	 * Built during field initialization, before onCreate runs, and holds a reference to this
	 * activity.
	 */
	View.OnClickListener clickListener = new SingleSelectClickListener(this);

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
