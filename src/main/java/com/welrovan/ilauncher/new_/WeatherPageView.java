/*
 * Builds one page of the weather screen from a WeatherInfo. The constructor inflates the layout
 * once, and initViews looks up the views, starts the sunrise icon spinning and wires the refresh
 * and retry buttons. bindData then fills the text, a row of forecast columns and a high/low trend
 * chart. startRefresh spins the refresh icon and asks WeatherManager for an update, which comes
 * back through WeatherPageHandler; that handler replaces the weather field and binds again. The
 * fields it writes are package-visible for that reason.
 */
package com.welrovan.ilauncher.new_;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.ilauncher.new_.utils.PrefUtils;
import com.welrovan.ilauncher.new_.utils.ScreenUtils;
import com.welrovan.ilauncher.new_.widget.LineGraphicView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class WeatherPageView {

	private static final String TAG = WeatherPageView.class.getSimpleName();

	private Context context;
	View rootView;
	ImageView refreshIcon;
	private ImageView weatherIcon;
	TextView temperatureText;
	TextView temperatureRangeText;
	private TextView visibilityText;
	private TextView humidityText;
	private TextView windSpeedText;
	private TextView windDirectionText;
	private TextView sunriseText;
	private TextView sunsetText;
	private TextView updateTimeText;
	private LinearLayout forecastContainer;
	com.welrovan.ilauncher.new_.data.WeatherInfo weather;
	private Animation refreshAnimation;
	private Animation spinAnimation;
	private LineGraphicView trendChart;
	private ArrayList<Double> highTemps = new ArrayList<Double>();
	private ArrayList<Double> lowTemps = new ArrayList<Double>();
	private ArrayList<String> labels = new ArrayList<String>();
	/**
	 * Formats the update time as a two-digit month and day followed by 24-hour time.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"MM-dd HH:mm");
	/**
	 * Five forecast days are shown, the limit plus one. bindData needs at least that many entries;
	 * with fewer, it keeps the earlier columns and chart lists.
	 */
	private final int forecastLimit = 4;
	/**
	 * Made with the page, so update messages arrive on the looper of the thread that built the
	 * page.
	 */
	private Handler refreshHandler = new WeatherPageHandler(this);

	public WeatherPageView(Activity ctx,
                           com.welrovan.ilauncher.new_.data.WeatherInfo wea) {
		context = ctx;
		weather = wea;
		createView();
	}

	/**
	 * Builds one forecast column whose equal weight makes the columns split the row evenly. It
	 * holds the day in 15sp, the date in 11sp on one line, and a square icon. The icon's side is
	 * twice ScreenUtils.dpToPx of 20, with that same value as its margin on every side.
	 */
	private View createForecastView(String day, String date, int iconResId) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		rootParams.weight = 1.0f;
		layout.setLayoutParams(rootParams);

		TextView dayView = new TextView(context);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp1.gravity = Gravity.CENTER_HORIZONTAL;
		dayView.setLayoutParams(lp1);
		dayView.setText(day);
		dayView.setTextColor(Color.WHITE);
		dayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
		layout.addView(dayView);

		TextView dateView = new TextView(context);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp2.gravity = Gravity.CENTER_HORIZONTAL;
		dateView.setLayoutParams(lp2);
		dateView.setText(date);
		dateView.setTextColor(Color.WHITE);
		dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
		dateView.setEllipsize(TextUtils.TruncateAt.END);
		dateView.setSingleLine(true);
		layout.addView(dateView);

		ImageView img = new ImageView(context);
		int padding = ScreenUtils.dpToPx(context, 20);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				2 * padding, 2 * padding);
		lp3.setMargins(padding, padding, padding, padding);
		lp3.gravity = Gravity.CENTER_HORIZONTAL;
		img.setLayoutParams(lp3);
		img.setImageResource(iconResId);
		layout.addView(img);
		return layout;
	}

	/**
	 * Maps degrees to eight compass names in sectors centred on each direction. For example, 22
	 * gives North, 23 gives Northeast, 337 gives Northwest and 338 gives North. Values below 0, or
	 * 360 and above, give Unknown.
	 */
	private String toWindDirection(int windDir) {
		String dir = "Unknown";
		if (windDir >= 0 && windDir < 23 || windDir > 337 && windDir < 360) {
			dir = "North";
		} else if (windDir > 22 && windDir < 68) {
			dir = "Northeast";
		} else if (windDir > 67 && windDir < 113) {
			dir = "East";
		} else if (windDir > 112 && windDir < 158) {
			dir = "Southeast";
		} else if (windDir > 157 && windDir < 203) {
			dir = "South";
		} else if (windDir > 202 && windDir < 248) {
			dir = "Southwest";
		} else if (windDir > 247 && windDir < 293) {
			dir = "West";
		} else if (windDir > 292 && windDir < 338) {
			dir = "Northwest";
		}
		return dir;
	}

	/**
	 * Null gives N/A. The unit preference defaults to 1, which appends ℃ unchanged. With 0, the
	 * value is parsed as an integer, converted as C*1.8+32 and truncated toward zero: "-3" gives
	 * 26.6 and shows 26℉. A non-integer string throws NumberFormatException in that mode.
	 */
	private String formatTemperature(String value) {
		if (value == null) {
			return "N/A";
		}
		int temperature_unit = PrefUtils.getInt(context,
				"temperature_unit", 1);
		if (temperature_unit == 0) {
			return ((int) (Integer.parseInt(value) * 1.8 + 32)) + "℉";
		} else {
			return value + "℃";
		}
	}

	/**
	 * Needs rootView already inflated. It ends by binding, so weather must be set before
	 * createView first runs, as the constructor does.
	 */
	private void initViews() {
		refreshAnimation = AnimationUtils.loadAnimation(context,
				R.anim.weather_refresh);
		LinearInterpolator interpolator = new LinearInterpolator();
		refreshAnimation.setInterpolator(interpolator);
		spinAnimation = AnimationUtils.loadAnimation(context,
				R.anim.weather_spin);
		spinAnimation.setInterpolator(interpolator);

		weatherIcon = (ImageView) rootView
				.findViewById(R.id.weather_icon);
		temperatureText = (TextView) rootView
				.findViewById(R.id.temperature);
		temperatureRangeText = (TextView) rootView
				.findViewById(R.id.temperature_range);
		forecastContainer = (LinearLayout) rootView
				.findViewById(R.id.forecast_container);
		visibilityText = (TextView) rootView
				.findViewById(R.id.visibility);
		humidityText = (TextView) rootView
				.findViewById(R.id.humidity);
		windSpeedText = (TextView) rootView
				.findViewById(R.id.wind_speed);
		windDirectionText = (TextView) rootView
				.findViewById(R.id.wind_direction);
		sunriseText = (TextView) rootView
				.findViewById(R.id.sunrise_time);
		sunsetText = (TextView) rootView
				.findViewById(R.id.sunset_time);
		updateTimeText = (TextView) rootView
				.findViewById(R.id.update_time);
		rootView.findViewById(R.id.sunrise_icon)
				.startAnimation(spinAnimation);
		refreshIcon = (ImageView) rootView
				.findViewById(R.id.refresh_icon);
		refreshIcon.setOnClickListener(new WeatherRefreshClickListener(this));

		rootView.findViewById(R.id.retry_update_btn)
				.setOnClickListener(new WeatherRetryClickListener(this));

		bindData();
	}

	/**
	 * Called from initViews, refresh and the update handler. The forecast views and chart lists
	 * are rebuilt only when enough forecast entries exist.
	 */
	final void bindData() {
		weatherIcon.setImageResource(weather.iconResId);
		// A missing temperature, either null or the text "null", shows 0 and the unknown-range
		// string. The other detail fields keep whatever they showed before.
		if (weather.tempC == null || weather.tempC.equals("null")) {
			temperatureText.setText("0");
			temperatureRangeText.setText(R.string.unKnow);
		} else {
			temperatureText.setText(formatTemperature(weather.tempC));
			temperatureRangeText.setText(formatTemperature(weather.tempLow)
					+ "~" + formatTemperature(weather.tempHigh));
			visibilityText.setText(weather.visibility + "km");
			humidityText.setText(weather.humidity + "%");
			windSpeedText.setText(weather.windSpeed + "km/h");
			// windDir must parse as an integer here, or Integer.parseInt throws.
			windDirectionText.setText(toWindDirection(Integer
					.parseInt(weather.windDir)));
			sunriseText.setText(weather.sunrise);
			sunsetText.setText(weather.sunset);
			updateTimeText.setText(dateFormat.format(weather.updateTime));
		}
		// The chart range defaults to 25 to 30 when the forecast is short. Otherwise it starts at
		// min 65536 and max 0 so real values replace it: lows 18 and 20 with highs 27 and 29 give
		// min 18 and max 29.
		double maxY = 30;
		double minY = 25;
		if (weather.forecastInfoList != null
				&& weather.forecastInfoList.size() >= forecastLimit + 1) {
			minY = 65536;
			maxY = 0;
			// Clearing first makes a repeated bind replace the five columns and chart points
			// instead of appending more.
			forecastContainer.removeAllViews();
			lowTemps.clear();
			highTemps.clear();
			labels.clear();
			for (int i = 0; i < forecastLimit + 1; i++) {
				com.welrovan.ilauncher.new_.data.ForecastInfo info = weather.forecastInfoList
						.get(i);
				labels.add(info.day);
				double low = Double.parseDouble(info.low);
				double high = Double.parseDouble(info.high);
				lowTemps.add(low);
				highTemps.add(high);
				if (maxY < high) {
					maxY = high;
				}
				if (minY > low) {
					minY = low;
				}
				forecastContainer.addView(createForecastView(info.day, info.date,
						info.iconResId));
			}
		}

		trendChart = (LineGraphicView) rootView
				.findViewById(R.id.linegraphicview);
		Log.i("AdLoader", "max=" + maxY + "  min=" + minY + "  ave="
				+ (minY + (maxY - minY) / 2));
		// The range is cast to int, dropping fractions, so a max of 29.6 is passed as 29.
		trendChart.setData(highTemps, lowTemps, labels, (int) maxY, (int) minY);

		// The chart restarts only once five points exist, so before any full forecast it shows no
		// points over the default range.
		if (highTemps.size() >= forecastLimit + 1
				&& lowTemps.size() >= forecastLimit + 1) {
			trendChart.restart();
		}
	}

	/**
	 * The first call inflates and initialises the page. Later calls return the same view after
	 * detaching it from any parent, so adding it to a new container does not throw
	 * IllegalStateException.
	 */
	public View createView() {
		if (rootView == null) {
			rootView = LayoutInflater.from(context).inflate(
					R.layout.weather_page_item, null);
			initViews();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

		return rootView;
	}

	public View getRootView() {
		return rootView;
	}

	public void refresh() {
		bindData();
		rootView.invalidate();
	}

	/**
	 * The icon keeps spinning until WeatherPageHandler clears it. The request uses the page's
	 * current city and country.
	 */
	public void startRefresh() {
		refreshIcon.startAnimation(refreshAnimation);
		com.welrovan.ilauncher.new_.data.WeatherManager.getInstance().updateWeatherAsync(
				weather.city, weather.country, refreshHandler, 4);
	}
}
