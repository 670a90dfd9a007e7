/*
 * Drives the launcher's settings screens under Robolectric and checks their effect on the home
 * screen, with a stub server started for each test. Setup starts the server, clears AppLoader's
 * static instance, and registers two launchable example activities with the shadow package
 * manager. Only then does it start the Launcher, so the app list it loads contains them. Settings
 * that change the layout or the hidden apps are expected to replace the Launcher. Tests therefore
 * keep the old instance and wait through TestServer.await for a different one whose icons are
 * loaded, and pages() and icon() read home.get() afresh on every call.
 */
package com.welrovan.ilauncher.new_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.welrovan.ilauncher.new_.data.AppCounter;
import com.welrovan.ilauncher.new_.data.AppLoader;
import com.welrovan.ilauncher.new_.service.NotificationListenService;
import com.welrovan.ilauncher.new_.stub.StubServer;
import com.welrovan.ilauncher.new_.utils.PrefUtils;
import com.welrovan.ilauncher.new_.widget.AppIconItem;
import com.welrovan.ilauncher.new_.widget.PageContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Fixes the screen at 360 by 760 dp, so column widths and row positions are computed against the
 * same size on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class SettingsTest {
    StubServer server;
    ActivityController<Launcher> home;
    ShadowPackageManager pm;

    @Before
    public void start() throws Exception {
        server = TestServer.start();
        // Clears the static field so no AppLoader left by an earlier test carries its app list
        // into this one.
        ReflectionHelpers.setStaticField(AppLoader.class, "instance", null);
        pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Each package gets a Main activity with a MAIN/LAUNCHER filter, which makes it show as an
        // app icon. Two are registered so a test can wait on one while asserting on the other.
        for (String pkg : new String[]{"com.example.one", "com.example.two"}) {
            ComponentName cn = new ComponentName(pkg, pkg + ".Main");
            pm.addActivityIfNotPresent(cn);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(cn, filter);
        }
        // Started last, once the packages above exist.
        home = LauncherTest.start();
    }

    @After
    public void stop() throws Exception {
        // Lets the thread named ItemSaveThread finish through LauncherTest.waitFor before the
        // server goes away.
        LauncherTest.waitFor("ItemSaveThread");
        TestServer.stop(server);
    }

    PageContainer pages() {
        return (PageContainer) home.get().findViewById(R.id.page_container);
    }

    /**
     * Returns the first item whose AppInfo has this package name, or null when none matches; items
     * without an AppInfo are skipped.
     */
    AppIconItem icon(String pkg) {
        for (AppIconItem it : pages().getItemList()) {
            if (it.getAppInfo() != null && pkg.equals(it.getAppInfo().packageName)) return it;
        }
        return null;
    }

    // Opens the picker the row starts and taps its row at position.
    void pick(DisplaySettingsActivity settings, int row, int position) {
        settings.findViewById(row).performClick();
        // The row click is expected to open the picker, but the picker used here is a fresh
        // activity from setupActivity, not one built from the started intent.
        SingleSelectActivity picker = Robolectric.setupActivity(SingleSelectActivity.class);
        ListView list = (ListView) picker.findViewById(R.id.list);
        // Idling lets the list lay out its rows so getChildAt(position) is not null; the second
        // idle runs whatever the selection posts.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fiveColumnsRebuildsHomeWithFiveIconsARow() throws Exception {
        Launcher before = home.get();
        // Entry 1 of the column picker is the one this test expects to mean five columns.
        pick(Robolectric.setupActivity(DisplaySettingsActivity.class), R.id.page_app_column, 1);
        // Waits for a Launcher other than before and for com.example.two to be placed. await
        // returns after 30 s even when this never holds, and the assert below then fails.
        TestServer.await(() -> home.get() != before && icon("com.example.two") != null);
        // Icons in one row share the top of their hit rect, so counting per top gives icons per
        // row. Tops 0,0,0,0,0,150,150 give {0=5, 150=2} and a maximum of 5.
        Map<Integer, Integer> rows = new HashMap<>();
        for (AppIconItem it : pages().getFocusPage().getItemList()) {
            rows.merge(it.getHitRect().top, 1, Integer::sum);
        }
        assertEquals(5, (int) Collections.max(rows.values()));
    }

    @Test
    public void blackTextColourDrawsLabelsBlack() {
        // Entry 1 of the text colour picker is expected to be black.
        pick(Robolectric.setupActivity(DisplaySettingsActivity.class), R.id.text_color, 1);
        // The shadow of this canvas records each drawText call together with its paint, which the
        // loop below reads back.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888));
        pages().getFocusPage().draw(canvas);
        ShadowLegacyCanvas shadow = (ShadowLegacyCanvas) shadowOf(canvas);
        String title = icon("com.example.one").getAppInfo().title;
        boolean drawn = false;
        // Every drawing of the title must be black. drawn makes the test fail when the title was
        // never drawn, a case the loop alone would pass.
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            if (title.equals(shadow.getDrawnTextEvent(i).text)) {
                assertEquals(Color.BLACK, shadow.getDrawnTextEvent(i).paint.getColor());
                drawn = true;
            }
        }
        assertTrue(drawn);
    }

    // Ticks the box of pkg's row in the hidden-apps screen and leaves it.
    void toggleHidden(String pkg, boolean hiddenView) {
        ActivityController<HideAppActivity> c = Robolectric.buildActivity(HideAppActivity.class).setup();
        // With hiddenView true the screen first switches to the hidden apps, which is how the
        // second call reaches an app already hidden.
        if (hiddenView) c.get().findViewById(R.id.hidden_app).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) c.get().findViewById(R.id.list);
        // Row i is matched to allApps.get(i), so only rows laid out as children are searched; a
        // package further down is not ticked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (pkg.equals(c.get().allApps.get(i).packageName)) {
                list.getChildAt(i).findViewById(R.id.system_hide_app_check).performClick();
            }
        }
        // Leaving the screen through its whole lifecycle is what the hiding test then waits on to
        // see the home rebuilt.
        c.pause().stop().destroy();
    }

    @Test
    public void hidingRemovesIconAfterRebuildAndUnhidingBringsItBack() throws Exception {
        Launcher before = home.get();
        toggleHidden("com.example.one", false);
        // com.example.two marks a loaded home here, since com.example.one should be gone.
        TestServer.await(() -> home.get() != before && icon("com.example.two") != null);
        assertNull(icon("com.example.one"));
        Launcher hidden = home.get();
        toggleHidden("com.example.one", true);
        // Compares against hidden, the Launcher from the first rebuild, so this wait needs a
        // second rebuild.
        TestServer.await(() -> home.get() != hidden && icon("com.example.one") != null);
        assertNotNull(icon("com.example.one"));
    }

    @Test
    public void checkForUpdateShowsLatestVersionToast() throws Exception {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.setting_update).performClick();
        // The stub server's answer is expected to end in a toast with the latest_version text
        // rather than an update dialog.
        TestServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(settings.getString(R.string.latest_version), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void defaultLauncherRowOpensHomeChooser() {
        // A second home app and a chooser are installed, so the default-launcher row is shown and
        // clicking it has a chooser to start.
        DefaultLauncherTest.install(DefaultLauncherTest.OTHER_HOME);
        DefaultLauncherTest.install(DefaultLauncherTest.CHOOSER);
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_default_launcher).getVisibility());
        settings.findViewById(R.id.default_launcher_check).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(DefaultLauncherTest.CHOOSER, intent.getComponent());
        assertTrue(intent.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void notificationAccessOffClearsBadges() {
        Launcher launcher = home.get();
        // A posted notification with id 1 for com.example.one is expected to give its icon a badge
        // of 1.
        launcher.sendBroadcast(new Intent(NotificationListenService.ACTION_POSTED)
                .putExtra(NotificationListenService.EXTRA_ID, 1).putExtra(NotificationListenService.EXTRA_PACKAGE, "com.example.one"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, icon("com.example.one").getBadgeCount());
        String key = "enabled_notification_listeners";
        // Access is granted before the settings screen starts and withdrawn while it is paused, so
        // resuming is the first point where it can see the change. It is expected to clear both
        // the icon badge and AppCounter's count.
        Settings.Secure.putString(launcher.getContentResolver(), key, new ComponentName(launcher, NotificationListenService.class).flattenToString());
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        settings.pause();
        Settings.Secure.putString(launcher.getContentResolver(), key, "");
        settings.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, icon("com.example.one").getBadgeCount());
        assertEquals(0, AppCounter.getInstance().getCount("com.example.one"));
    }

    @Test
    public void rateOpensOwnStorePageAndNotificationRowMarksPromptRead() {
        // The flag makes the rate row available on the settings screen.
        PrefUtils.putBoolean(home.get(), "SHOW_RATE_SETTING", true);
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.setting_rate).performClick();
        // The store link is expected to end with a query value equal to this app's own package
        // name.
        assertTrue(shadowOf(settings).getNextStartedActivity().getDataString().endsWith("=" + settings.getPackageName()));
        settings.findViewById(R.id.default_notification_check).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(settings).getNextStartedActivity().getAction());
        // Opening the listener settings also records that the notification prompt was read.
        assertTrue(PrefUtils.getBoolean(settings, "setting_notification_read", false));
    }
}
