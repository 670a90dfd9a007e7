/*
 * Checks the update endpoint for a newer app version and, if one exists, offers it in a dialog.
 * checkUpgrade starts an UpgradeThread, which calls requestUpgradeInfo off the caller's thread.
 * That method stores the version name, APK URL and upgrade text on the shared instance, then posts
 * UpgradeDialogTask so that showUpgradeDialog runs on the handler's thread. The dialog's confirm
 * button then calls openApkUrl. The listener hears only the latest, network-error and invalid
 * results; it is not called when an upgrade is offered.
 */
package com.welrovan.ilauncher.new_.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.welrovan.ilauncher.new_.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级检测
 */
public class UpdateChecker {
	private String apkUrl;
	private String versionName;
	private String upgradeInfo;
	/**
	 * The handler binds to the Looper of the thread that constructs the checker, and the dialog is
	 * posted through it. getInstance must therefore first run on a thread with a Looper, normally
	 * the main thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Result codes passed to UpgradeListener.onResult.
	 */
	public static int RESULT_LATEST = 1;
	public static int RESULT_NETWORK_ERROR = 2;
	public static int RESULT_INVALID = 3;
	
	private static UpdateChecker instance;
	
	/**
	 * Creates the single shared checker on the first call and returns it on later calls.
	 */
	public static UpdateChecker getInstance() {
		if (instance == null) {
			instance = new UpdateChecker();
		}
		return instance;
	}

	/**
	 * Preference key that stores the yyyy-MM-dd date of the last daily check.
	 */
	private static String updateTimeKey = "check_update_time";

	final void requestUpgradeInfo(Context context, UpgradeListener listener) {
		// For example, version code 16 gives <update url>?version_code=16, and httpGet then
		// appends the common device parameters.
		String url = ApiUrls.getUpdateUrl() + "?version_code=" + PrefUtils.getVersionCode(context);
		String data = HttpUtil.httpGet(url);
		Log.i("CheckUpgrade", "CheckUpgrade=" + data);
		// httpGet returns null on any connection or read failure, and that case is reported as a
		// network error.
		if (null == data) {
			if (null != listener) {
				listener.onResult(RESULT_NETWORK_ERROR);
			}
			return;
		}

		try {
			JSONObject jsonObj = new JSONObject(data);
			if (jsonObj == null) {
				if (null != listener) {
					listener.onResult(RESULT_INVALID);
				}
				return;
			}

			if (!jsonObj.has("data")) {
				if (null != listener) {
					listener.onResult(RESULT_INVALID);
				}
				return;
			}

			// The data field holds nested JSON. getString returns it as JSON text whether it is
			// stored as a string or as an object, and that text is parsed again below.
			data = jsonObj.getString("data");
			if (data == null) {
				if (null != listener) {
					listener.onResult(RESULT_INVALID);
				}
				return;
			}

			jsonObj = new JSONObject(data);
			if (jsonObj == null) {
				if (null != listener) {
					listener.onResult(RESULT_INVALID);
				}
				return;
			}

			if (!jsonObj.has("is_latest")) {
				if (null != listener) {
					listener.onResult(RESULT_INVALID);
				}
				return;
			}
			
			// A non-boolean is_latest throws JSONException, which is handled below as an invalid
			// reply.
			Boolean isLatest = jsonObj.getBoolean("is_latest");
			if (isLatest) {
				if (null != listener) {
					listener.onResult(RESULT_LATEST);
				}
			} else {
				if (!jsonObj.has("version_name")) {
					if (null != listener) {
						listener.onResult(RESULT_INVALID);
					}
					return;
				}
				
				versionName = jsonObj.getString("version_name");
				
				if (!jsonObj.has("apk")) {
					if (null != listener) {
						listener.onResult(RESULT_INVALID);
					}
					return;
				}
				
				apkUrl = jsonObj.getString("apk");
				
				if (!jsonObj.has("upgrade_info")) {
					if (null != listener) {
						listener.onResult(RESULT_INVALID);
					}
					return;
				}
				
				upgradeInfo = jsonObj.getString("upgrade_info");
				
				// All three fields are stored before posting. The dialog and openApkUrl read them
				// later, and a newer check overwrites them.
				handler.post(new UpgradeDialogTask(this, context));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			if (null != listener) {
				listener.onResult(RESULT_INVALID);
			}
			return;
		}
	}

	final void showUpgradeDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// title, update and cancel string resources
		builder.setTitle(R.string.upgrade_title);
		builder.setMessage(upgradeInfo);

		builder.setPositiveButton(R.string.upgrade_now, new PositiveClickListener(this, context));

		builder.setNegativeButton(R.string.cancel, new NegativeClickListener(this));

		builder.show();
	}

	/**
	 * Opens apkUrl with a VIEW intent so the system picks a browser or another handler.
	 * startActivity throws if no activity can handle the URL.
	 */
	final void openApkUrl(Context context) {
		Intent intent = new Intent();
		intent.setData(Uri.parse(apkUrl));
		intent.setAction("android.intent.action.VIEW");
		context.startActivity(intent);
	}

	/**
	 * Checks at most once per calendar day. The stored date string is compared with today's
	 * formatted date, and the empty default makes the first call always check.
	 */
	public void checkOncePerDay(Context context) {
		String currentDate = getCurrentDate();
		String updateTime = PrefUtils.getString(context, updateTimeKey, "");
		if (!currentDate.equals(updateTime)) {
			checkUpgrade(context, null);
			// The date is saved as soon as the check thread starts, not when the check succeeds. A
			// failed check is therefore not retried until the next day.
			PrefUtils.putString(context, updateTimeKey, currentDate);
		}
	}

	public void checkUpgrade(Context context, UpgradeListener listener) {
		new UpgradeThread(this, context, listener).start();
	}

	public String getCurrentDate() {
		// Uses the default time zone, so the day changes at the device's local midnight.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		long currentTime = System.currentTimeMillis();
		Date date = new Date(currentTime);
		return formatter.format(date);
	}
}
