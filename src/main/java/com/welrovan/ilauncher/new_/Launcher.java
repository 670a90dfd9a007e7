package com.welrovan.ilauncher.new_;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welrovan.ilauncher.new_.data.AppCategory;
import com.welrovan.ilauncher.new_.data.AppCounter;
import com.welrovan.ilauncher.new_.data.AppLoader;
import com.welrovan.ilauncher.new_.data.CityInfo;
import com.welrovan.ilauncher.new_.data.FolderInfo;
import com.welrovan.ilauncher.new_.data.LauncherItem;
import com.welrovan.ilauncher.new_.data.LocationManager;
import com.welrovan.ilauncher.new_.data.ThemeManager;
import com.welrovan.ilauncher.new_.data.WallpaperHelper;
import com.welrovan.ilauncher.new_.data.WeatherManager;
import com.welrovan.ilauncher.new_.service.NotificationListenService;
import com.welrovan.ilauncher.new_.utils.ApiUrls;
import com.welrovan.ilauncher.new_.utils.DeviceUtil;
import com.welrovan.ilauncher.new_.utils.HttpUtil;
import com.welrovan.ilauncher.new_.utils.PrefUtils;
import com.welrovan.ilauncher.new_.utils.ScreenUtils;
import com.welrovan.ilauncher.new_.utils.UpdateChecker;
import com.welrovan.ilauncher.new_.widget.WorkSpace;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Timer;

/**
 * The home screen. Apps are loaded by LoadDataThread and bound in onLoadAppComplete; the rest of
 * the start-up runs in StartupRunnable.
 */
public class Launcher extends Activity {
    static final String TAG = "Launcher";
    public static final String RESET_ACTION = "com.welrovan.ilauncher.new_.action.RESET";
    private static final String REPORT_DATE_KEY = "upload_info_date";
    private static final String THEME_ASKED_KEY = "switch_os9_theme_asked";

    Handler handler;
    WorkSpace workSpace;
    View searchView;
    final Object loadLock = new Object();
    ArrayList appList;
    volatile boolean isLoaded;
    String lastLocation;
    Dialog locationDialog;
    Dialog switchThemeDialog;
    private BroadcastReceiver[] receivers;
    private MessageCountObserver messageObserver;
    private Timer syncTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        handler = new LauncherHandler(this);
        workSpace = (WorkSpace) getLayoutInflater().inflate(R.layout.launcher, null);
        setContentView(workSpace);
        searchView = findViewById(R.id.drag_area);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            workSpace.setStatusBarHeight(ScreenUtils.getWindowTopOffset());
        }
        new LoadDataThread(this).start();
    }

    /**
     * Binds the placed folders and items first, then appends the unplaced ones on the last page,
     * so an appended item never takes a stored slot.
     */
    void onLoadAppComplete() {
        ArrayList list;
        synchronized (loadLock) {
            list = appList;
        }
        for (int pass = 0; pass < 2; pass++) {
            for (Object o : list) {
                boolean folder = o instanceof FolderInfo;
                int page = folder ? ((FolderInfo) o).page : ((LauncherItem) o).page;
                int position = folder ? ((FolderInfo) o).position : ((LauncherItem) o).position;
                if ((page == -1 || position == -1) != (pass == 1)) {
                    continue;
                }
                if (folder) {
                    if (pass == 0) workSpace.bindContainerInfo((FolderInfo) o);
                    else workSpace.addFolderToLastPage((FolderInfo) o);
                } else {
                    if (pass == 0) workSpace.bindShortcut((LauncherItem) o);
                    else workSpace.addShortcutToLastPage((LauncherItem) o);
                }
            }
        }
        handler.post(new StartupRunnable(this));
    }

    void showLocationDialog(String cityName) {
        if (isFinishing() || locationDialog != null) {
            return;
        }
        locationDialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.location_changed, cityName))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        CityInfo loc = LocationManager.getInstance().getLocationCity(Launcher.this);
                        LocationManager.getInstance().saveCurrentCity(Launcher.this, loc.name, loc.country);
                        lastLocation = loc.name;
                        WeatherManager.getInstance().updateCurrentWeather(Launcher.this, handler, 6);
                    }
                })
                .setNegativeButton(R.string.cancel, null).create();
        locationDialog.setOnDismissListener(new LocationDialogDismissListener(this));
        locationDialog.show();
    }

    /**
     * Offers the bundled theme once; installing it ends in RESET_ACTION, which rebuilds the screen.
     */
    void checkSwitchOs9Theme() {
        if (isFinishing() || PrefUtils.getBoolean(this, THEME_ASKED_KEY, false)
                || ApiUrls.BUNDLED_THEME_NAME.equals(ThemeManager.getInstance().getCurrentThemeName())) {
            return;
        }
        PrefUtils.putBoolean(this, THEME_ASKED_KEY, true);
        new AlertDialog.Builder(this).setMessage(R.string.switch_os9_theme)
                .setPositiveButton(R.string.theme_state_use, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switchThemeDialog = ProgressDialog.show(Launcher.this, null, getString(R.string.applying_theme));
                        new Thread(new BundledThemeInstallTask(Launcher.this)).start();
                    }
                })
                .setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Badges the Theme icon through the same broadcast a posted notification makes.
     */
    void sendNotificationBroadcasts() {
        if (AppCounter.getInstance().getCount(LauncherItem.THEME_PACKAGE) > 0) {
            return;
        }
        Intent intent = new Intent(NotificationListenService.ACTION_POSTED).setPackage(getPackageName());
        intent.putExtra(NotificationListenService.EXTRA_ID, 1);
        intent.putExtra(NotificationListenService.EXTRA_PACKAGE, LauncherItem.THEME_PACKAGE);
        sendBroadcast(intent);
    }

    /**
     * The touch guide follows the first boost popup, which sets SHOW_GUIDE_TOUCH.
     */
    void setupAfterLoad() {
        if (PrefUtils.getInt(this, "SHOW_GUIDE_TOUCH", 0) == 1 && !PrefUtils.getBoolean(this, "GuideTouch", false)) {
            handler.sendEmptyMessageDelayed(7, 500);
        }
    }

    /**
     * RESET_ACTION goes to ActionReceiver only, so a reset recreates the activity once.
     */
    void registerReceivers() {
        AppCounter.getInstance().setHandler(handler);
        receivers = new BroadcastReceiver[] {new ActionReceiver(this), new NotificationReceiver(this),
                new PackageChangeReceiver(this), new PhoneCallReceiver(this)};
        IntentFilter[] filters = {new IntentFilter(RESET_ACTION), new IntentFilter(NotificationListenService.ACTION_POSTED),
                new IntentFilter(Intent.ACTION_PACKAGE_ADDED), new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED)};
        filters[1].addAction(NotificationListenService.ACTION_REMOVED);
        filters[1].addAction(NotificationListenService.ACTION_UPDATE);
        filters[2].addAction("android.intent.action.PACKAGE_INSTALL");
        filters[2].addAction(Intent.ACTION_PACKAGE_REMOVED);
        filters[2].addDataScheme("package");
        for (int i = 0; i < receivers.length; i++) {
            registerReceiver(receivers[i], filters[i]);
        }
    }

    void registerObservers() {
        messageObserver = new MessageCountObserver(this, handler);
        try {
            getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, messageObserver);
            getContentResolver().registerContentObserver(Uri.parse("content://mms"), true, messageObserver);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    void updateBadges() {
        workSpace.setMessageCount(getUnreadSmsCount() + getUnreadMmsCount());
        workSpace.setPhoneCallCount(getMissedCallCount());
        workSpace.updateBadgeCounts();
    }

    void checkUpdates() {
        UpdateChecker.getInstance().checkOncePerDay(this);
        HttpUtil.startPopupCheck();
        WallpaperHelper.startUpdate();
        new CheckNewThemesThread(this).start();
        // The uploads run once a day; UploadInfoThread stores the date when the server accepts it.
        if (!UpdateChecker.getInstance().getCurrentDate().equals(PrefUtils.getString(this, REPORT_DATE_KEY, ""))) {
            new UploadInfoThread(this).start();
            new UploadDeviceInfoThread(this).start();
        }
    }

    void saveReportDate() {
        PrefUtils.putString(this, REPORT_DATE_KEY, UpdateChecker.getInstance().getCurrentDate());
    }

    void reserved() {
    }

    void startSyncThread() {
        syncTimer = new Timer(true);
        syncTimer.schedule(new PeriodicRefreshTask(this), 0, 60 * 60 * 1000L);
    }

    int getMissedCallCount() {
        return countRows(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=?",
                String.valueOf(CallLog.Calls.MISSED_TYPE), "1");
    }

    int getUnreadSmsCount() {
        return countRows(Uri.parse("content://sms/inbox"), "read=?", "0");
    }

    int getUnreadMmsCount() {
        return countRows(Uri.parse("content://mms/inbox"), "read=?", "0");
    }

    private int countRows(Uri uri, String selection, String... args) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[] {"_id"}, selection, args, null);
            return cursor == null ? 0 : cursor.getCount();
        } catch (SecurityException e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Runs on UploadDeviceInfoThread: the installed apps (built-in items left out) with their
     * categories, as a JSON array.
     */
    String buildAppsJson() {
        AppCategory.initCategories(this);
        JSONArray array = new JSONArray();
        try {
            for (Object o : new ArrayList(AppLoader.getInstance().getAllApps())) {
                LauncherItem app = (LauncherItem) o;
                if (app.builtIn) {
                    continue;
                }
                AppCategory category = AppCategory.getCategory(app.packageName);
                array.put(new JSONObject().put("package", app.packageName).put("activity", app.activityName)
                        .put("title", app.title).put("category", category == null ? "" : category.name));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    /**
     * False once this app is the default home; otherwise true when the system chooser exists.
     */
    boolean isResolverAvailable() {
        return !getPackageName().equals(PrefUtils.getDefaultLauncherPackage(this)) && DeviceUtil.isHomeChooserSupported();
    }

    void showPromoDialog() {
        new AlertDialog.Builder(this).setMessage(R.string.set_default_app)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.cancel, null).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.onResume(this);
        // onResumeWorkspace cancels the idle refresh that refreshWallpaper then restarts.
        workSpace.onResumeWorkspace();
        workSpace.refreshWallpaper();
        if (isLoaded) {
            updateBadges();
            setupAfterLoad();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityTracker.onPause(this);
        workSpace.cancelIdleCheck();
    }

    /**
     * Closes what is open; the home screen itself is never finished.
     */
    @Override
    public void onBackPressed() {
        workSpace.onBackPressed();
    }

    /**
     * HOME while the home screen is in front closes what is open, else returns to the first page.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_MAIN.equals(intent.getAction()) && hasWindowFocus()) {
            workSpace.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        workSpace.relayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isLoaded = false;
        if (receivers != null) {
            AppCounter.getInstance().setHandler(null);
            for (BroadcastReceiver receiver : receivers) {
                unregisterReceiver(receiver);
            }
            getContentResolver().unregisterContentObserver(messageObserver);
            syncTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        if (locationDialog != null) {
            locationDialog.dismiss();
        }
        if (switchThemeDialog != null) {
            switchThemeDialog.dismiss();
        }
        workSpace.onSearchPageDismissed();
    }
}
