/*
 * Shows the weather settings: the cities whose weather is already stored, the current location and
 * the temperature unit. onCreate copies the stored weather entries into cities once, then builds
 * the list with a location footer and the adapter. Each onResume re-reads the current city and the
 * stored unit, so changes made in CityListActivity or the unit picker show up on return. A unit
 * tap opens SingleSelectActivity with unitLabels, reporting the choice through unitPickerListener.
 */
package com.welrovan.ilauncher.new_;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovan.ilauncher.new_.data.CityDatabase;
import com.welrovan.ilauncher.new_.data.CityInfo;
import com.welrovan.ilauncher.new_.data.LocationManager;
import com.welrovan.ilauncher.new_.data.WeatherInfo;
import com.welrovan.ilauncher.new_.data.WeatherManager;
import com.welrovan.ilauncher.new_.utils.PrefUtils;
import com.welrovan.ilauncher.new_.utils.ScreenUtils;
import com.welrovan.ilauncher.new_.utils.StatisticHelper;

import java.util.ArrayList;

/**
 * 天气设置Activity
 */

public class SettingWeatherActivity extends Activity implements
		View.OnClickListener {
	public static String TEMPERATURE_UNIT_KEY = "temperature_unit";

	/**
	 * Each value is both the stored preference value and the index into unitValues and unitLabels.
	 */
	public static int UNIT_FAHRENHEIT = 0;
	public static int UNIT_CELSIUS = 1;

	private TextView cityNameView;
	private TextView unitView;
	private ListView cityList;

	SavedCityListAdapter listAdapter;
	ArrayList<WeatherInfo> cities = new ArrayList<WeatherInfo>();
	int reloadCitiesMessage = UNIT_CELSIUS;
	int unitIndex;
	private CityInfo currentCity;

	/**
	 * Built at construction with this activity.
	 */
	Handler handler = new SavedCityListHandler(this);

	/**
	 * Builds a 40dp-high row holding a 30dp location icon and a 15sp black label, each with a 10dp
	 * left margin; its taps go to WeatherLocationClickListener.
	 */
	private View createFooterView() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		// ListView.LayoutParams is used because this row becomes a direct child of the ListView.
		layout.setLayoutParams(new ListView.LayoutParams(
				ListView.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this,
						40)));

		ImageView imageView = new ImageView(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ScreenUtils.dpToPx(this, 30),
				ScreenUtils.dpToPx(this, 30));
		layoutParams.setMargins(
				ScreenUtils.dpToPx(this, 10), 0, 0, 0);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;

		imageView.setLayoutParams(layoutParams);
		imageView.setImageResource(R.drawable.location_icon);

		layout.addView(imageView);

		TextView textView = new TextView(this);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.setMargins(
				ScreenUtils.dpToPx(this, 10), 0, 0, 0);
		textParams.gravity = Gravity.CENTER_VERTICAL;

		textView.setLayoutParams(textParams);
		textView.setText(R.string.weather_location);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		layout.addView(textView);

		layout.setOnClickListener(new WeatherLocationClickListener(this));

		return layout;
	}

	private void updateUnitDisplay() {
		// Also caches the value in unitIndex, which onClick uses to preselect the picker; a
		// missing preference counts as Celsius.
		unitIndex = PrefUtils
				.getInt(this, TEMPERATURE_UNIT_KEY, UNIT_CELSIUS);

		// A stored value that is neither constant leaves the previous text unchanged.
		if (unitIndex == UNIT_FAHRENHEIT) {
			unitView.setText("℉");
		} else if (unitIndex == UNIT_CELSIUS) {
			unitView.setText("℃");
		}
	}

	private void updateCityDisplay() {
		currentCity = LocationManager.getInstance().getCurrentCity(this);
		// Both a missing city and a city without a name fall back to the no-location text.
		if (currentCity == null || currentCity.name == null) {
			cityNameView.setText(R.string.nolocation);
		} else {
			cityNameView.setText(currentCity.name);
		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();

		if (viewId == R.id.back) {
			finish();
		} else if (viewId == R.id.weather_location) {
			// While the city database is not ready, the tap does nothing.
			if (CityDatabase.getInstance().isDatabaseReady()) {
				Intent intent = new Intent(SettingWeatherActivity.this, CityListActivity.class);
				intent.putExtra("SET_CURRENT_CITY", true);
				StatisticHelper.sendStatistic("SETTING_WEATHER_LOCATION");
				startActivity(intent);
			}
		} else if (viewId == R.id.weather_unit) {
			// Preselect the stored unit, falling back to the first entry
			int defaultIndex = 0;
			// Example: stored Celsius is 1, which matches unitValues[1], so the picker opens on ℃.
			for (int i = 0; i < unitValues.length; i++) {
				if (unitIndex == unitValues[i]) {
					defaultIndex = i;
					break;
				}
			}
			SingleSelectActivity.launch(
					this,
					getString(R.string.weather_unit),
					getString(R.string.ok),
					unitLabels,
					defaultIndex,
					0,
					unitPickerListener);
		}
	}

	int[] unitValues = { UNIT_FAHRENHEIT, UNIT_CELSIUS };
	/**
	 * Filled in onCreate in the same order as unitValues: slot 0 is ℉ and slot 1 is ℃.
	 */
	String[] unitLabels = new String[2];
	ItemSelectListener unitPickerListener = new WeatherOptionSelectListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting_weather);
		Log.d("Activity", getClass().getName().toString());

		findViewById(R.id.back)
				.setOnClickListener(this);

		// A single copy taken at creation; the list does not re-read WeatherManager on resume.
		cities.addAll(WeatherManager.getInstance().getAllWeatherInfos());

		cityList = (ListView) findViewById(R.id.city_list);
		listAdapter = new SavedCityListAdapter(this, this);
		// Footer must be added before the adapter on older platform versions
		cityList.addFooterView(createFooterView());
		cityList.setAdapter(listAdapter);

		findViewById(R.id.weather_location)
				.setOnClickListener(this);
		findViewById(R.id.weather_unit)
				.setOnClickListener(this);

		unitView = (TextView) findViewById(R.id.weather_unit_value);
		cityNameView = (TextView) findViewById(R.id.location_city_name);

		unitLabels[0] = "℉";
		unitLabels[1] = "℃";
	}

	@Override
	protected void onResume() {
		// Both displays are refreshed here rather than in onCreate, since unitView and
		// cityNameView must reflect changes made while other screens were open.
		super.onResume();
		updateCityDisplay();
		updateUnitDisplay();
	}
}
