/*
 * Robolectric tests of the launcher's WorkSpace icons on a 360x760 dp screen, with a local stub
 * server and an ActivityManager shadow that frees memory on each kill. start registers launcher
 * apps, builds Launcher and waits for the market item. center maps an item into WorkSpace
 * coordinates, tap presses there and returns the started intent, and drawn renders an item into a
 * cell-sized bitmap. The tests check drawing after drag and restart, boost, weather, calendar text
 * size, settings, the market promotion with its failure cases, and page-turn effects.
 */
package com.welrovan.ilauncher.new_.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.welrovan.ilauncher.new_.DisplaySettingsActivity;
import com.welrovan.ilauncher.new_.LaucherApplication;
import com.welrovan.ilauncher.new_.Launcher;
import com.welrovan.ilauncher.new_.PopBoostActivity;
import com.welrovan.ilauncher.new_.R;
import com.welrovan.ilauncher.new_.SettingActivity;
import com.welrovan.ilauncher.new_.WeatherDetailActivity;
import com.welrovan.ilauncher.new_.data.AppLoader;
import com.welrovan.ilauncher.new_.data.LauncherItem;
import com.welrovan.ilauncher.new_.data.LocationManager;
import com.welrovan.ilauncher.new_.data.ThemeManager;
import com.welrovan.ilauncher.new_.TestServer;
import com.welrovan.ilauncher.new_.stub.StubServer;
import com.welrovan.ilauncher.new_.utils.ApiUrls;
import com.welrovan.ilauncher.new_.utils.PrefUtils;
import com.welrovan.ilauncher.new_.utils.ScreenUtils;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp", shadows = IconsTest.FreeingActivityManager.class)
public class IconsTest {
    static StubServer server;
    final Context app = LaucherApplication.getInstance();
    Launcher launcher;
    WorkSpace ws;

    /** Every background process killed frees 50 MB. */
    @Implements(ActivityManager.class)
    public static class FreeingActivityManager extends ShadowActivityManager {
        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            super.killBackgroundProcesses(packageName);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            getMemoryInfo(info);
            info.availMem += 50L << 20;
            setMemoryInfo(info);
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    /**
     * Runs at most 400 rounds of a 25 ms sleep plus 100 ms of main-looper time, about 10 s of real
     * time. It returns without failing when the condition never holds, so callers assert
     * afterwards.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Without arguments one app, com.example.one/.Main, is registered. Each component is
     * unflattened and given a MAIN/LAUNCHER filter so the launcher lists it. The method then waits
     * until the WorkSpace has its market item.
     */
    void start(String... apps) throws Exception {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        for (String name : apps.length > 0 ? apps : new String[]{"com.example.one/.Main"}) {
            ComponentName cn = ComponentName.unflattenFromString(name);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
        }
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The WorkSpace is taken as the first child of the content view; launcher and ws are
        // replaced on each call, as the restart in the drag test needs.
        ws = (WorkSpace) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> ws.marketItem != null);
    }

    /** The centre of the item in WorkSpace coordinates. */
    int[] center(AppIconItem item) {
        // Adds the container's window offset minus the WorkSpace's offset to the hit-rect centre:
        // a container at (40, 300), the WorkSpace at (0, 24) and a centre of (60, 70) give (100,
        // 346).
        int[] a = new int[2], b = new int[2];
        item.getContainer().getLocationInWindow(a);
        ws.getLocationInWindow(b);
        return new int[]{a[0] - b[0] + item.getHitRect().centerX(), a[1] - b[1] + item.getHitRect().centerY()};
    }

    Intent tap(AppIconItem item) throws Exception {
        int[] p = center(item);
        int x = p[0], y = p[1];
        long t = SystemClock.uptimeMillis();
        ws.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ws.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        // Down and up at the same time and spot make a tap. The test waits until an activity start
        // is recorded, then takes that intent off the queue.
        await(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** The item as its page draws it, into a bitmap the size of a cell. */
    Bitmap drawn(AppIconItem item) {
        // The first cell rect of page 0 only gives the size; the item is drawn at the origin with
        // false as the last argument, for a pixel compare.
        Rect cell = ws.pageContainer.getPage(0).rects[0];
        Rect r = new Rect(0, 0, cell.width(), cell.height());
        Bitmap b = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
        item.drawItem(new Canvas(b), r, false);
        return b;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void calendarAndWeatherFirstDrawnWhileDraggedLookAsUsualOnceDropped() throws Exception {
        // The current city is saved first so the weather icon has data to show.
        LocationManager.getInstance().saveCurrentCity(app, "Tokyo", "Japan");
        String calendar = "com.android.calendar/.AllInOneActivity";
        start(calendar);
        await(() -> ws.weatherItem.hasWeatherData());
        List<Bitmap> dropped = new ArrayList<Bitmap>();
        for (AppIconItem item : new AppIconItem[]{ws.dateItem, ws.weatherItem}) {
            // The day and the weather just read are first drawn by the drag layer, enlarged and faded.
            int[] p = center(item);
            int x = p[0], y = p[1];
            long t = SystemClock.uptimeMillis();
            ws.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            // Holding for 1100 ms before a 5-px move turns the press into a drag. The drag layer
            // is drawn once into a full-size bitmap, then the item is released and 1500 ms pass
            // before it is drawn in its cell.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            ws.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + 5, y, 0));
            ws.dragLayer.draw(new Canvas(Bitmap.createBitmap(ws.getWidth(), ws.getHeight(), Bitmap.Config.ARGB_8888)));
            ws.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + 5, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            dropped.add(drawn(item));
        }
        // After a restart the same icons are first drawn in place.
        start(calendar);
        await(() -> ws.weatherItem.hasWeatherData());
        assertTrue(drawn(ws.dateItem).sameAs(dropped.get(0)));
        assertTrue(drawn(ws.weatherItem).sameAs(dropped.get(1)));
    }

    @Test
    public void boostTapKillsBackgroundAppsAndShowsFreedMemory() throws Exception {
        start();
        Intent popup = tap(ws.boostItem);
        // The killed background package must be the one registered app, and the popup's
        // releasedMen text is formatted with the 50 MB the shadow freed.
        assertEquals("com.example.one", ((ShadowActivityManager) Shadow.extract(app.getSystemService(ActivityManager.class))).getBackgroundPackage());
        assertEquals(PopBoostActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals(app.getString(R.string.result_hint_format, 50), popup.getStringExtra("releasedMen"));
        // The popup closes by itself once its bar has drained, and leaves no timeout behind.
        PopBoostActivity pop = Robolectric.buildActivity(PopBoostActivity.class, popup).setup().get();
        // The popup finishes on its own. Afterwards its handler field must hold no pending message
        // with what 1.
        await(pop::isFinishing);
        assertTrue(pop.isFinishing());
        assertFalse(((Handler) ReflectionHelpers.getField(pop, "handler")).hasMessages(1));
    }

    @Test
    public void weatherIconShowsStubTemperatureOfCurrentCityAndOpensItsPages() throws Exception {
        LocationManager.getInstance().saveCurrentCity(app, "Tokyo", "Japan");
        start();
        String url = server.getBaseUrl() + "/yql?q=" + URLEncoder.encode("text=\"Tokyo, Japan\")", "UTF-8");
        // Reads the stub's Fahrenheit value for Tokyo directly; the icon title is expected as
        // truncated Celsius, for example 68°F gives 20℃.
        int f = new JSONObject(new String(new URL(url).openStream().readAllBytes(), "UTF-8")).getJSONObject("query")
                .getJSONObject("results").getJSONObject("channel").getJSONObject("item").getJSONObject("condition").getInt("temp");
        await(() -> ws.weatherItem.title.equals((f - 32) * 5 / 9 + "℃"));
        assertEquals((f - 32) * 5 / 9 + "℃", ws.weatherItem.title);
        assertEquals(WeatherDetailActivity.class.getName(), tap(ws.weatherItem).getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void calendarIconsWeekdayFitsTheIcon() throws Exception {
        start("com.android.calendar/.AllInOneActivity");
        assertNotNull(ws.dateItem);
        // DateWidget scales the theme's sizes from a 165-px icon.
        Paint weekday = new Paint();
        // Text size is cellWidth * iconWidth / 165: a cell width of 30 and an icon width of 132
        // give 24 px. "Wednesday" at that size must be narrower than the icon.
        weekday.setTextSize(ThemeManager.getInstance().getCellWidth() * ScreenUtils.getIconWidth() / 165f);
        assertTrue(weekday.measureText("Wednesday") < ScreenUtils.getIconWidth());
    }

    @Test
    public void settingsIconOpensSettings() throws Exception {
        start();
        assertEquals(SettingActivity.class.getName(), tap(ws.settingItem).getComponent().getClassName());
    }

    @Test
    public void marketItemShowsPromotedAppFromServerAndOpensItsLink() throws Exception {
        start();
        // The stub's promotion names the app Wallpapers HD. Tapping the item starts an intent
        // whose url query parameter is the stub's app page for com.example.wallpaperhd.
        await(() -> "Wallpapers HD".equals(ws.marketItem.title));
        assertEquals("Wallpapers HD", ws.marketItem.title);
        assertEquals(server.getBaseUrl() + "/web/app?package=com.example.wallpaperhd",
                tap(ws.marketItem).getData().getQueryParameter("url"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void promotedIconNotServedOrNoImageIsAskedForAgain() throws Exception {
        start();
        await(() -> "Wallpapers HD".equals(ws.marketItem.title));
        // A one-element array so the request handler reads whatever icon URL the loop set last.
        String[] icon = new String[1];
        // A second server on a free loopback port answers /api/app/promote with one app. That app
        // has a fixed update_time and the icon URL from icon[0].
        HttpServer promo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        promo.createContext("/api/app/promote", ex -> {
            byte[] body = ("{\"data\":{\"data\":[{\"update_time\":\"20240401\",\"name\":\"Notes\",\"activity\":\"com.example.notes.Main\","
                    + "\"package\":\"com.example.notes\",\"icon\":\"" + icon[0] + "\",\"url\":\"" + server.getBaseUrl() + "/web/app\"}]}}").getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        promo.start();
        // Points the base URL property at this server for the two runs; finally restores the stub
        // and stops this server.
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, "http://127.0.0.1:" + promo.getAddress().getPort());
        try {
            // An icon that is gone (404), then a page that is no image
            for (String path : new String[]{"/files/img/gone.png", "/web/app"}) {
                icon[0] = server.getBaseUrl() + path;
                // Runs the update task on the test thread. In both cases the stored market update
                // time must not become the served one, so the promotion is fetched again later.
                new MarketUpdateTask(ws.marketItem, app).run();
                assertNotEquals("20240401", LauncherItem.getMarketUpdateTime(app));
            }
        } finally {
            System.setProperty(ApiUrls.BASE_URL_PROPERTY, server.getBaseUrl());
            promo.stop(0);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void storedEffectTransformsPagesWhileTurning() throws Exception {
        // Stores the slide-up page effect before the launcher is built.
        PrefUtils.putInt(app, DisplaySettingsActivity.KEY_EFFECT_TYPE, DisplaySettingsActivity.EFFECT_SLIDE_UP);
        start();
        // A second page gives the swipe a page to turn to.
        ws.addNewPage();
        shadowOf(Looper.getMainLooper()).idle();
        PageContainer pages = ws.pageContainer;
        long t = SystemClock.uptimeMillis();
        ws.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        // Moving from x 300 by half the container width puts the turn halfway.
        ws.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 300 - pages.getWidth() / 2, 100, 0));
        List<Float> raised = new ArrayList<Float>();
        // The Canvas subclass records every purely vertical translate during the draw.
        pages.draw(new Canvas(Bitmap.createBitmap(pages.getWidth(), pages.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void translate(float dx, float dy) {
                if (dx == 0 && dy != 0) raised.add(dy);
                super.translate(dx, dy);
            }
        });
        // Halfway through the turn both pages are half off screen and slide up by half their height.
        float half = -pages.getPage(0).getHeight() / 2f;
        // Exactly two such translates, one per page, each by minus half the page height.
        assertEquals(List.of(half, half), raised);
        // Rotate, chosen in the display settings, keeps the first page's icons on the screen.
        AppLoader.setCurrentScreen(DisplaySettingsActivity.EFFECT_ROTATE);
        Bitmap screen = Bitmap.createBitmap(pages.getWidth(), pages.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        canvas.translate(-pages.getScrollX(), 0);
        pages.draw(canvas);
        assertFalse(screen.sameAs(Bitmap.createBitmap(pages.getWidth(), pages.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
