/*
 * Shows one swipeable page per city with stored weather, plus a row of dots marking the visible
 * page. On every resume it rebuilds all pages from WeatherManager and moves the city matching the
 * current location to the front. It also starts a refresh for each city that has no tempC yet. The
 * pager's page-change listener and the settings button connect it to the rest of the app.
 */
package com.welrovan.ilauncher.new_;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.ilauncher.new_.data.CityInfo;
import com.welrovan.ilauncher.new_.data.LocationManager;
import com.welrovan.ilauncher.new_.data.WeatherInfo;
import com.welrovan.ilauncher.new_.data.WeatherManager;
import com.welrovan.ilauncher.new_.utils.ScreenUtils;
import com.welrovan.ilauncher.new_.widget.PageContainerX;

import java.util.ArrayList;

public class WeatherDetailActivity extends Activity implements View.OnClickListener {
	TextView weatherText;
	private ImageView settingsButton;
	private LinearLayout dotsContainer;
	String TAG="WeatherDetailActivity";
	ArrayList<WeatherInfo> locations=new ArrayList<WeatherInfo>();
	ArrayList<WeatherPageView> pageItems=new ArrayList<WeatherPageView>();
	private CityInfo currentLocation;
	/**
	 * Rebuilds the dots from scratch: one 10dp dot with a 3dp margin on each side for every entry
	 * in locations. With three locations and position 1, only the middle dot uses
	 * banner_index_select.
	 */
	final void updateIndicators(int position)
	{
		this.dotsContainer.removeAllViews();
		for (int i = 0; i < this.locations.size(); i++)
		{
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(this, 10.0F), ScreenUtils.dpToPx(this,10.0F));
			int margin =  ScreenUtils.dpToPx(this, 3.0F);
			params.setMargins(margin, margin, margin, margin);
			params.gravity= Gravity.CENTER_VERTICAL;
			imageView.setLayoutParams(params);
			if (i == position) {
				  imageView.setImageResource(R.drawable.banner_index_select);
			} else {
				imageView. setImageResource(R.drawable.banner_index_noselect);
			}

			this.dotsContainer.addView(imageView);
		}
	}

	private PageContainerX pager;
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.settings_weather:
			{
				// Opens the weather settings screen on top of this one.
				startActivity(new Intent(this, SettingWeatherActivity.class));
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_weather);
		weatherText = (TextView) findViewById(R.id.weather_info);
		settingsButton = (ImageView) findViewById(R.id.settings_weather);
		settingsButton.setOnClickListener(this);
		this.dotsContainer = (LinearLayout) findViewById(R.id.index_container);
		pager = (PageContainerX) findViewById(R.id.weather_city_names);
		pager.setOnPageChangeListener(new WeatherPageChangeListener(this));

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pages and locations are rebuilt from nothing on every resume, so nothing from the
		// previous visit is kept.
		pager.clearPages();
		locations.clear();
		locations.addAll(WeatherManager.getInstance().getAllWeatherInfos());

		{
			// With no stored weather, a single placeholder page for Unknown is added. That page is
			// not kept in pageItems.
			if(locations.size()<1)//unknown location
			{
				WeatherInfo weatherInfo=new WeatherInfo();
				weatherInfo.city="Unknown";
				weatherInfo.country="Unknown";
				WeatherPageView itemView=new WeatherPageView(this,weatherInfo);
				pager.addPage(itemView.getRootView());
			}
		}

		pageItems.clear();

		currentLocation = LocationManager.getInstance().getCurrentCity(this);
		// Reordering is skipped when there is no current city, or when its name or country is
		// Unknown.
		if (currentLocation!=null&&!currentLocation.name.equals("Unknown")&&!currentLocation.country.equals("Unknown")) {
			for (int i = 0; i < locations.size(); i++) {

					if (locations.get(i).city.equals(currentLocation.name)
							&&locations.get(i).country.equals(currentLocation.country))
					{
						// A matching city is removed and reinserted at index 0. Items before it
						// each shift up one, while later items keep their index, so the loop still
						// visits every later item once.
						WeatherInfo temp = locations.remove(i);
						locations.add(0, temp);
					}

			}

		}

		// Pages follow list order, so page 0 is the current city whenever one matched.
		for (int i = 0; i < locations.size(); i++) {
			WeatherPageView item=new WeatherPageView(this,locations.get(i));
			pageItems.add(item);
			pager.addPage(item.getRootView());
			// A city without a tempC starts refreshing as soon as its page is built.
			if(locations.get(i).tempC==null)
				item.startRefresh();
		}

		// The pager is notified once after all pages are added, and the dots are reset to the
		// first page.
		pager.notifyPagesChanged();
		updateIndicators(0);

	}
}
