/*
 * Builds the launcher's settings screen and routes each row tap to another screen, a web or market
 * page, an update check or the platform home chooser. onCreate fills the option labels and then
 * wires the views in initViews. Each onResume re-reads the default-launcher and
 * notification-access state and resets both checkboxes, turning listenToDefaultLauncherCheck and
 * listenToNotificationCheck off around each reset. The listener objects are built at construction
 * with this activity, so they exist before initViews registers them.
 */
package com.welrovan.ilauncher.new_;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.ilauncher.new_.data.AdManager;
import com.welrovan.ilauncher.new_.data.AppLoader;
import com.welrovan.ilauncher.new_.data.AppCounter;
import com.welrovan.ilauncher.new_.service.NotificationListenService;
import com.welrovan.ilauncher.new_.utils.ApiUrls;
import com.welrovan.ilauncher.new_.utils.DeviceUtil;
import com.welrovan.ilauncher.new_.utils.PrefUtils;
import com.welrovan.ilauncher.new_.utils.ScreenUtils;
import com.welrovan.ilauncher.new_.utils.StatisticHelper;
import com.welrovan.ilauncher.new_.utils.UpdateChecker;
import com.welrovan.ilauncher.new_.utils.UpgradeListener;
import com.welrovan.ilauncher.new_.widget.TipOverlay;

/**
 * 桌面设置Activity
 */
public class SettingActivity extends Activity implements View.OnClickListener {
	/**
	 * Alias of the display-settings text colour key, so both activities read and write the same
	 * preference.
	 */
	public static String TEXT_COLOR_KEY = DisplaySettingsActivity.KEY_TEXT_COLOR;
	public static String ICON_SIZE_KEY = "icon_size";
	public static String LABEL_SIZE_KEY = "label_size";

	/**
	 * These two values fill choiceValues, where position 0 means off and position 1 means on.
	 */
	public static int OPTION_OFF = 0;
	public static int OPTION_ON = 1;

	CheckBox notificationCheck;
	CheckBox defaultLauncherCheck;

	ImageView iconPreview;

	int selectedIndex;
	private ImageView updateBadge;

	/**
	 * Must run after setContentView, because every lookup here expects the inflated
	 * activity_setting layout.
	 */
	private void initViews() {
		findViewById(R.id.setting_hiden_app).setOnClickListener(this);
		findViewById(R.id.setting_icon_theme).setOnClickListener(this);
		rateLayout = (LinearLayout) findViewById(R.id.setting_rate);
		rateLayout.setOnClickListener(this);

		findViewById(R.id.setting_opinion).setOnClickListener(this);
		findViewById(R.id.setting_update).setOnClickListener(this);
		findViewById(R.id.setting_ios7_theme).setOnClickListener(this);
		findViewById(R.id.item_menu_wallpaper).setOnClickListener(this);
		findViewById(R.id.setting_wp8_theme).setOnClickListener(this);
		findViewById(R.id.setting_phone_theme).setOnClickListener(this);
		findViewById(R.id.setting_magazine_reader).setOnClickListener(this);

		defaultLauncherCheck = (CheckBox) findViewById(R.id.default_launcher_check);
		defaultLauncherCheck.setOnCheckedChangeListener(homeCheckListener);

		notificationCheck = (CheckBox) findViewById(R.id.default_notification_check);
		notificationCheck.setOnCheckedChangeListener(notificationCheckListener);

		iconPreview = (ImageView) findViewById(R.id.icon_preview);

		TextView iconThemeText = (TextView) findViewById(R.id.setting_icon_theme_text);
		iconThemeText.setText(PrefUtils.getIconThemeName(this));

		updateBadge = (ImageView) findViewById(R.id.setting_update_badge);

		// The rate row is only ever made visible here, and only when SHOW_RATE_SETTING is stored
		// as true (the default is false); nothing in this method hides it.
		if (PrefUtils.getBoolean(this, "SHOW_RATE_SETTING", false)) {
			rateLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Guard flag: false while the checkbox is being set from code, true otherwise.
	 * listenToNotificationCheck follows the same pattern.
	 */
	boolean listenToDefaultLauncherCheck;
	/**
	 * Registered on defaultLauncherCheck in initViews.
	 */
	CompoundButton.OnCheckedChangeListener homeCheckListener = new SettingCheckListener(this);

	boolean listenToNotificationCheck;
	boolean notificationEnabled;
	/**
	 * Registered on notificationCheck in initViews.
	 */
	CompoundButton.OnCheckedChangeListener notificationCheckListener = new SettingSwitchListener(this);

	private LinearLayout rateLayout;

	/**
	 * Passed to UpdateChecker.checkUpgrade when the update row is tapped.
	 */
	UpgradeListener updateListener = new SettingResultListener(this);

	ItemSelectListener pickerListener = new TextColorSelectListener(this);

	Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		Log.d("Activity", getClass().getName().toString());

		// The label arrays were already allocated by field initializers at construction, so only
		// their slots are filled here, in the same order as choiceValues and sizeValues.
		choiceLabels[0] = getString(R.string.text_color_white);
		choiceLabels[1] = getString(R.string.text_color_black);

		sizeLabels[0] = getString(R.string.icon_size_x);
		sizeLabels[1] = getString(R.string.icon_size_l);
		sizeLabels[2] = getString(R.string.icon_size_m);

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

		// States are refreshed on every resume because the user may change the default launcher or
		// notification access in system settings while this screen is in the background.
		TipOverlay.hide();

		updateDefaultLauncherState();
		updateNotificationState();

		if (AdManager.hasNewFeedback) {
			iconPreview.setVisibility(View.VISIBLE);
		} else {
			iconPreview.setVisibility(View.GONE);
		}
		// Both preferences default to true, so the badge shows until both are stored as false; for
		// example, text colour false with effect still unset keeps it visible.
		if (PrefUtils.getBoolean(this, DisplaySettingsActivity.KEY_TEXT_COLOR_NEW_FEATURE, true) || PrefUtils.getBoolean(this, DisplaySettingsActivity.KEY_EFFECT_NEW_FEATURE, true)) {
			updateBadge.setVisibility(View.VISIBLE);
		} else {
			updateBadge.setVisibility(View.GONE);
		}
	}

	private void updateDefaultLauncherState() {
		// If the platform resolver cannot be resolved, the chooser cannot be opened, so the whole
		// default-launcher row is hidden and the checkbox is left untouched.
		if (!hasResolverActivity()) {
			findViewById(R.id.setting_default_launcher).setVisibility(
					View.GONE);
		} else {
			// Suppress the check listener while the state is set programmatically
			listenToDefaultLauncherCheck = false;
			String defaultPackage = PrefUtils
					.getDefaultLauncherPackage(SettingActivity.this);
			// When this app is the stored default, the checkbox is checked and the row is hidden;
			// otherwise the row is shown unchecked so the user can pick this launcher.
			if (getPackageName().equals(defaultPackage)) {
				defaultLauncherCheck.setChecked(true);
				findViewById(R.id.setting_default_launcher).setVisibility(
						View.GONE);
			} else {
				findViewById(R.id.setting_default_launcher).setVisibility(
						View.VISIBLE);
				defaultLauncherCheck.setChecked(false);
			}
			listenToDefaultLauncherCheck = true;
		}
	}

	private void updateNotificationState() {
		// API 18 is where the notification listener service became available; on older versions
		// the row is hidden instead.
		if (Build.VERSION.SDK_INT >= 18) {
			listenToNotificationCheck = false;
			if (NotificationListenService.isEnabled(this)) {
				notificationEnabled = true;
				notificationCheck.setChecked(true);
			} else {
				// notificationEnabled remembers the state from the previous resume, so clearing
				// counts and broadcasting happen only on an on-to-off change. For example, resume
				// with access on sets it true; after access is revoked, the next resume clears and
				// broadcasts once; a later resume finds it false and does neither.
				if (notificationEnabled) {
					AppCounter.getInstance().clearNotifications();
					sendBroadcast(new Intent(NotificationListenService.ACTION_UPDATE));
				}
				notificationEnabled = false;
				notificationCheck.setChecked(false);
			}
			listenToNotificationCheck = true;
		} else {
			findViewById(R.id.setting_notification).setVisibility(View.GONE);
		}
	}

	final void openNotificationSettings() {
		// FLAG_ACTIVITY_NEW_TASK opens the system listener-access page in its own task.
		Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private boolean hasResolverActivity() {
		PackageManager packageManager = getPackageManager();

		final Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		// An explicit component is used so the lookup succeeds only if the platform's internal
		// resolver activity exists; MATCH_DEFAULT_ONLY limits it to activities that accept the
		// default category.
		homeIntent.setComponent(new ComponentName("android",
				"com.android.internal.app.ResolverActivity"));
		ResolveInfo info = packageManager.resolveActivity(homeIntent,
				PackageManager.MATCH_DEFAULT_ONLY);

		return info != null;
	}

	final void openHomeChooser() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setComponent(new ComponentName("android",
				"com.android.internal.app.ResolverActivity"));
		startActivity(intent);

		// Before Lollipop, also show the app's own chooser where needed
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && !DeviceUtil.isHomeChooserSupported()) {
			Intent openReal = new Intent(this, ResolverActivity.class);
			startActivity(openReal);
		}
	}

	int[] sizeValues = { ScreenUtils.ICON_SIZE_XL,
			ScreenUtils.ICON_SIZE_L, ScreenUtils.ICON_SIZE_M };
	/**
	 * Sized from sizeValues, which must therefore be declared above it; that gives three labels
	 * for the XL, L and M sizes.
	 */
	String[] sizeLabels = new String[sizeValues.length];

	int[] choiceValues = { OPTION_OFF, OPTION_ON };
	String[] choiceLabels = new String[2];

	@Override
	public void onClick(View view) {
		int viewId = view.getId();

		if (viewId == R.id.setting_icon_theme) {
			startActivity(new Intent(this, DisplaySettingsActivity.class));
		} else if (viewId == R.id.setting_rate) {
			StatisticHelper.sendStatistic("SETTING_RATE");
			if (AppLoader
					.getInstance()
					.hasPackage(
							ApiUrls.MARKET_PACKAGE)) {
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage(ApiUrls.MARKET_PACKAGE);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else {
				Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=" + getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		} else if (viewId == R.id.setting_opinion) {
			startActivity(new Intent(this, FeedBackActivity.class));
		} else if (viewId == R.id.setting_update) {
			StatisticHelper.sendStatistic("SETTING_CHECK_UPDATE");
			// The result comes back later through updateListener.
			UpdateChecker.getInstance().checkUpgrade(this,
					updateListener);
		} else if (viewId == R.id.setting_hiden_app) {
			startActivity(new Intent(this, HideAppActivity.class));
		} else if (viewId == R.id.item_menu_wallpaper) {
			startActivity(new Intent(this, SettingWeatherActivity.class));
		} else if (viewId == R.id.setting_ios7_theme) {
			Uri uri = Uri.parse(ApiUrls.getClubUrl());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			StatisticHelper.sendStatistic("SETTING_CLUB");
			startActivity(intent);
		} else if (viewId == R.id.setting_wp8_theme) {
			Uri uri = Uri.parse(ApiUrls.getWp8ThemeUrl());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} else if (viewId == R.id.setting_phone_theme) {
			Uri uri = Uri.parse(ApiUrls.getPhoneThemeUrl());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} else if (viewId == R.id.setting_magazine_reader) {
			Uri uri = Uri.parse(ApiUrls.getMagazineReaderUrl());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}
}
