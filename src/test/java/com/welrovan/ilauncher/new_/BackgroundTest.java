package com.welrovan.ilauncher.new_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import com.welrovan.ilauncher.new_.data.AppCounter;
import com.welrovan.ilauncher.new_.data.AppLoader;
import com.welrovan.ilauncher.new_.data.LocationManager;
import com.welrovan.ilauncher.new_.data.WeatherManager;
import com.welrovan.ilauncher.new_.service.NotificationListenService;
import com.welrovan.ilauncher.new_.stub.StubServer;
import com.welrovan.ilauncher.new_.utils.PrefUtils;
import com.welrovan.ilauncher.new_.widget.AppIconItem;
import com.welrovan.ilauncher.new_.widget.BottomBar;
import com.welrovan.ilauncher.new_.widget.PageContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class BackgroundTest {
    final Application app = LaucherApplication.getInstance();
    StubServer server;
    static SQLiteDatabase db;

    /** The SMS and call-log providers: one table per authority. */
    public static class Rows extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return db.query(u.getAuthority(), p, s, a, null, null, o); }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void start() throws Exception {
        server = TestServer.start();
        for (Class<?> c : new Class<?>[] {AppCounter.class, AppLoader.class, LocationManager.class, WeatherManager.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        install("com.example.one", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        install("com.example.sms", Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING);
        install("com.example.dialer", Intent.ACTION_DIAL, Intent.CATEGORY_LAUNCHER);
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, read INTEGER)");
        db.execSQL("CREATE TABLE call_log (_id INTEGER PRIMARY KEY, type INTEGER, new INTEGER)");
        Robolectric.setupContentProvider(Rows.class, "sms");
        Robolectric.setupContentProvider(Rows.class, "call_log");
    }

    @After
    public void stop() {
        TestServer.stop(server);
    }

    void install(String pkg, String action, String category) {
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addAction(action);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        filter.addCategory(category);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    static ActivityController<Launcher> launch() throws Exception {
        ActivityController<Launcher> c = Robolectric.buildActivity(Launcher.class).setup();
        TestServer.await(() -> c.get().isLoaded);
        return c;
    }

    static AppIconItem icon(Launcher l, String pkg) {
        ArrayList<AppIconItem> all = ((PageContainer) l.findViewById(R.id.page_container)).getItemList();
        all.addAll(((BottomBar) l.findViewById(R.id.menu_bar)).getItemList());
        for (AppIconItem it : all) {
            if (it.getAppInfo() != null && pkg.equals(it.getAppInfo().packageName)) return it;
        }
        return null;
    }

    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void notificationThroughServiceCountsOnIconAndRemovalClearsIt() throws Exception {
        Launcher l = launch().get();
        // the settings icon asks for notification access
        assertEquals(1, icon(l, "home.setting").getBadgeCount());
        NotificationListenService service = Robolectric.setupService(NotificationListenService.class);
        StatusBarNotification sbn = new StatusBarNotification("com.example.one", "com.example.one", 7, null, 0, 0,
                new Notification(), Process.myUserHandle(), null, 0);
        service.onNotificationPosted(sbn);
        idle(0);
        assertEquals(1, icon(l, "com.example.one").getBadgeCount());
        service.onNotificationRemoved(sbn);
        idle(0);
        assertEquals(0, icon(l, "com.example.one").getBadgeCount());
    }

    @Test
    public void unreadSmsAndMissedCallCountOnMessagingAndDialerIcons() throws Exception {
        Launcher l = launch().get();
        db.execSQL("INSERT INTO sms (read) VALUES (0), (0), (1)");
        app.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        db.execSQL("INSERT INTO call_log (type, new) VALUES (3, 1), (3, 0), (1, 1)");
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle(0);
        assertEquals(2, icon(l, "com.example.sms").getBadgeCount());
        assertEquals(1, icon(l, "com.example.dialer").getBadgeCount());
    }

    @Test
    @Config(shadows = WeatherTest.ParisGeocoder.class)
    public void newLocationIsOfferedAndYesSavesItAndFetchesItsWeather() throws Exception {
        LocationManager.getInstance().saveCurrentCity(app, "London", "United Kingdom");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location("network");
        here.setLatitude(48.86);
        here.setLongitude(2.35);
        here.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Launcher l = launch().get();
        TestServer.await(() -> l.locationDialog != null);
        ((AlertDialog) l.locationDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("Paris", LocationManager.getInstance().getCurrentCity(app).name);
        WeatherManager m = WeatherManager.getInstance();
        TestServer.await(() -> m.getWeatherInfo("Paris", "France").tempF != null);
        assertEquals(m.getWeatherInfo("Paris", "France").tempF, m.getCurrentWeatherInfo(app).tempF);
    }

    @Test
    public void dailyReportReachesServerOnceADayAndNewThemeBadgesThemeIcon() throws Exception {
        Launcher l = launch().get();
        TestServer.await(() -> server.hits("/api/device/upload") == 1 && icon(l, "theme").getBadgeCount() == 1
                && !PrefUtils.getString(l, "upload_info_date", "").isEmpty());
        l.checkUpdates();
        TestServer.await(() -> server.hits("/api/theme/check") == 2);
        assertEquals(1, server.hits("/api/info/upload"));
        assertEquals(1, server.hits("/api/device/upload"));
        assertEquals(1, icon(l, "theme").getBadgeCount());
    }

    @Test
    public void touchGuideOpensOnceAfterBoostPopupAsks() throws Exception {
        PrefUtils.putInt(app, "SHOW_GUIDE_TOUCH", 1);
        ActivityController<Launcher> c = launch();
        idle(1000);
        assertEquals(GuideTouchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        c.pause().resume();
        idle(1000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
