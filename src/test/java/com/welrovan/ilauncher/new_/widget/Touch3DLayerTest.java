/*
 * Robolectric tests of the menu layer that a firm press on a launcher icon opens. Setup clears the
 * AppLoader and WeatherManager singletons, saves a city and registers three launchable activities.
 * It then starts the Launcher and polls until the clock app's icon is placed. Each test calls hold
 * to send a down, an optional harder move and an up to the WorkSpace, then reads the rows that
 * touch3DLayer built. The tests check labels, started intents, report hits on the test server, the
 * chosen theme or edit mode.
 */
package com.welrovan.ilauncher.new_.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.provider.CallLog;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.ilauncher.new_.LaucherApplication;
import com.welrovan.ilauncher.new_.Launcher;
import com.welrovan.ilauncher.new_.data.AppLoader;
import com.welrovan.ilauncher.new_.data.LauncherItem;
import com.welrovan.ilauncher.new_.data.LocationManager;
import com.welrovan.ilauncher.new_.data.ThemeManager;
import com.welrovan.ilauncher.new_.data.WeatherManager;
import com.welrovan.ilauncher.new_.TestServer;
import com.welrovan.ilauncher.new_.stub.StubServer;
import com.welrovan.ilauncher.new_.utils.StoragePaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Runs on a fixed 360 by 760 dp screen, so the icon layout, and with it the touch points, is the
 * same in every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class Touch3DLayerTest {
    /**
     * Counts the requests made to each path, so a test can see whether a menu click was reported.
     */
    StubServer server;
    Launcher launcher;
    /**
     * Child 0 of the activity's content view; every synthesized touch is dispatched to it.
     */
    WorkSpace ws;

    @Before
    public void start() throws Exception {
        server = TestServer.start();
        // Nulling the static instance fields makes the next getInstance build a new object, so no
        // app list or forecast carries over from an earlier test.
        ReflectionHelpers.setStaticField(AppLoader.class, "instance", null);
        ReflectionHelpers.setStaticField(WeatherManager.class, "instance", null);
        LaucherApplication app = LaucherApplication.getInstance();
        LocationManager.getInstance().saveCurrentCity(app, "Tokyo", "Japan");
        // One MAIN/LAUNCHER filter is shared by all three activities, so the package manager lists
        // each one as launchable; unflattenFromString expands ".Main" with the package, e.g.
        // com.example.notes/.Main gives com.example.notes.Main.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        for (String name : new String[]{"com.example.notes/.Main", "com.android.deskclock/.DeskClock", "com.android.dialer/.DialtactsActivity"}) {
            ComponentName cn = ComponentName.unflattenFromString(name);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
        }
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ws = (WorkSpace) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        // Polls up to 100 times, sleeping 100 ms and draining the main looper each time, until the
        // clock icon is placed; if it never appears the loop ends silently and later lookups
        // return null.
        for (int i = 0; i < 100 && item("com.android.deskclock") == null; i++) {
            Thread.sleep(100);
            idle(0);
        }
    }

    @After
    public void stop() {
        TestServer.stop(server);
    }

    /**
     * Advances the main looper's clock by ms and runs each task due by then; idle(0) runs only the
     * tasks already due.
     */
    void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Searches the page icons first, then the dock icons, and returns the first whose package
     * matches; items without app info are skipped, and null means no such icon.
     */
    AppIconItem item(String pkg) {
        List<AppIconItem> all = new ArrayList<>(ws.pageContainer.getItemList());
        all.addAll(ws.bottomBar.getItemList());
        for (AppIconItem it : all) {
            if (it.getAppInfo() != null && pkg.equals(it.getAppInfo().packageName)) return it;
        }
        return null;
    }

    /** Holds the icon still for ms, pressing harder when force is set, releases it and returns the menu's rows by label. */
    Map<String, View> hold(String pkg, int ms, boolean force) {
        // A package with no icon gives null here, and the next line then throws.
        AppIconItem it = item(pkg);
        int[] a = new int[2], b = new int[2];
        it.getContainer().getLocationInWindow(a);
        ws.getLocationInWindow(b);
        // Moves the hit-rect centre from container coordinates into WorkSpace coordinates: a
        // container at window x 40, a WorkSpace at 0 and a centre at 30 give x = 70.
        float x = a[0] - b[0] + it.getHitRect().centerX(), y = a[1] - b[1] + it.getHitRect().centerY();
        long t = SystemClock.uptimeMillis();
        // The down has pressure 0.2; the trailing arguments are size 1, meta state 0, x and y
        // precision 1, device 0 and edge flags 0.
        ws.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0.2f, 1, 0, 1, 1, 0, 0));
        if (force) {
            // The same point and time with pressure 1 is the only difference between a forced hold
            // and a plain one.
            ws.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 1f, 1, 0, 1, 1, 0, 0));
        }
        idle(ms);
        // The up keeps down time t, so all events form one gesture; its event time is the clock
        // after idling.
        ws.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
        Map<String, View> rows = new LinkedHashMap<>();
        // With no container the map stays empty; only LinearLayout children count, keyed by their
        // second child's text. The map keeps child order, and a repeated label replaces the
        // earlier row.
        for (int i = 0; ws.touch3DLayer.container != null && i < ws.touch3DLayer.container.getChildCount(); i++) {
            View row = ws.touch3DLayer.container.getChildAt(i);
            if (row instanceof LinearLayout) rows.put(((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString(), row);
        }
        return rows;
    }

    @Test
    public void heldAppIconShowsDetailsAndRenameAndDetailsOpensThatAppsSettingsAndIsReported() throws Exception {
        // A zero-length hold shows that the harder press alone opens the menu.
        Map<String, View> rows = hold("com.example.notes", 0, true);
        assertEquals(View.VISIBLE, ws.touch3DLayer.getVisibility());
        assertEquals(List.of("App info", "Rename"), new ArrayList<>(rows.keySet()));
        rows.get("App info").performClick();
        idle(500);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.example.notes", intent.getDataString());
        assertEquals(View.GONE, ws.touch3DLayer.getVisibility());
        // Only real sleeps are used here, up to 100 of 50 ms, with no looper drain; then exactly
        // one report is expected, so a duplicate report fails too.
        for (int i = 0; i < 100 && server.hits("/api/menu/report") == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, server.hits("/api/menu/report"));
    }

    /** The call log, newest call first as the sort asks. */
    public static class CallLogProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor calls = new MatrixCursor(projection);
            for (String number : new String[]{"5550103", "5550102", "5550101"}) calls.addRow(new Object[]{number});
            return calls;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void heldDialerListsTheRecentCallsFromTheNewest() {
        // Registered under the call-log authority, so a query on that authority reaches this
        // provider and the row labels are its numbers.
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        assertEquals(List.of("5550103", "5550102", "5550101"), new ArrayList<>(hold("com.android.dialer", 0, true).keySet()));
    }

    @Test
    public void clockMenuSetAlarmStartsTheAlarmIntent() {
        // Throws if the menu has no row labelled Alarm.
        hold("com.android.deskclock", 0, true).get("Alarm").performClick();
        assertEquals(AlarmClock.ACTION_SET_ALARM, shadowOf(launcher).getNextStartedActivity().getAction());
    }

    @Test
    public void weatherMenuListsTheStubServersForecastDays() throws Exception {
        // Waits until at least four forecast days are loaded, up to 100 polls.
        for (int i = 0; i < 100 && WeatherManager.getInstance().getForecastList().size() < 4; i++) {
            Thread.sleep(100);
            idle(0);
        }
        List<String> days = new ArrayList<>();
        // Keeps each row label's first three characters, which must be the day name.
        for (String row : hold(LauncherItem.WEATHER_PACKAGE, 0, true).keySet()) days.add(row.substring(0, 3));
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Expects today and the next three days in UTC as US English short names, e.g. Mon,
            // Tue, Wed, Thu.
            expected.add(LocalDate.now(ZoneOffset.UTC).plusDays(i).format(DateTimeFormatter.ofPattern("EEE", Locale.US)));
        }
        assertEquals(expected, days);
    }

    @Test
    public void themeEntryAppliesThatTheme() throws Exception {
        File dir = new File(StoragePaths.getThemesDir(), "blue");
        dir.mkdirs();
        // The folder is named blue and the JSON names it Blue: the menu row uses the name, while
        // the current theme is reported by folder.
        Files.writeString(new File(dir, "theme.json").toPath(), "{\"name\":\"Blue\"}");
        ThemeManager.getInstance().loadThemes();
        hold(LauncherItem.THEME_PACKAGE, 0, true).get("Blue").performClick();
        assertEquals("blue", ThemeManager.getInstance().getCurrentThemeName());
        // Joins each thread whose class is WallpaperThread, so its work ends before the next test
        // starts.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getSimpleName().equals("WallpaperThread")) t.join();
        }
    }

    @Test
    public void backClosesTheMenuAndHoldingOneSecondEntersEditMode() {
        hold("com.example.notes", 0, true);
        launcher.onBackPressed();
        idle(500);
        assertEquals(View.GONE, ws.touch3DLayer.getVisibility());
        // A 1200 ms hold without the harder move must enter edit mode and leave the menu hidden.
        hold("com.example.notes", 1200, false);
        assertTrue(ws.editMode);
        assertEquals(View.GONE, ws.touch3DLayer.getVisibility());
    }
}
