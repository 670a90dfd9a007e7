package com.welrovan.ilauncher.new_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.welrovan.ilauncher.new_.data.AppLoader;
import com.welrovan.ilauncher.new_.data.LauncherItem;
import com.welrovan.ilauncher.new_.stub.StubServer;
import com.welrovan.ilauncher.new_.widget.AppIconItem;
import com.welrovan.ilauncher.new_.widget.BoostPageView;
import com.welrovan.ilauncher.new_.widget.CellContainer;
import com.welrovan.ilauncher.new_.widget.PageContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class LauncherTest {
    static final ComponentName NOTES = new ComponentName("com.example.notes", "com.example.notes.Main");
    static final ComponentName CALCULATOR = new ComponentName("com.android.calculator2", "com.android.calculator2.Calculator");
    static final ComponentName SPOTIFY = new ComponentName("com.spotify.music", "com.spotify.music.MainActivity");
    static final Intent HOME = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Each test is a fresh install: the loader singleton outlives Robolectric's reset.
        ReflectionHelpers.setStaticField(AppLoader.class, "instance", null);
        ShadowPackageManager pm = shadowOf(LaucherApplication.getInstance().getPackageManager());
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        for (ComponentName app : new ComponentName[] {NOTES, CALCULATOR, SPOTIFY}) {
            pm.addActivityIfNotPresent(app);
            pm.addIntentFilterForActivity(app, launcher);
        }
    }

    @After
    public void tearDown() throws Exception {
        waitFor("ItemSaveThread");
        TestServer.stop(server);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeShowsAppsAndBuiltInsAndASecondStartRestoresTheStoredLayout() throws Exception {
        ActivityController<Launcher> first = start();
        PageContainer pages = first.get().findViewById(R.id.page_container);
        assertTrue(first.get().findViewById(R.id.menu_bar).isShown());
        assertSame(pages.getPage(0), item(first.get(), CALCULATOR.getPackageName()).getContainer());
        assertEquals(0, item(first.get(), CALCULATOR.getPackageName()).getX());
        // An app without a default slot is appended after the placed ones.
        assertSame(pages.getPage(0), item(first.get(), NOTES.getPackageName()).getContainer());
        AppIconItem boost = item(first.get(), LauncherItem.BOOST_PACKAGE);
        assertTrue(boost instanceof BoostPageView);
        assertSame(pages.getPage(0), boost.getContainer());
        assertEquals(15, boost.getX());
        assertEquals(19, item(first.get(), LauncherItem.THEME_PACKAGE).getX());
        // A categorised app goes into a folder named after its category.
        AppIconItem folder = item(first.get(), null);
        assertEquals("Music", folder.getWidgetInfo().title);
        assertEquals(SPOTIFY.getPackageName(), folder.getWidgetInfo().items.get(0).packageName);

        waitFor("ItemSaveThread");
        LauncherItem notes = null;
        for (LauncherItem stored : LauncherItem.loadItems(first.get())) {
            if (stored.packageName.equals(NOTES.getPackageName())) notes = stored;
        }
        notes.position = 13;
        LauncherItem.saveItem(first.get(), notes);
        first.pause().stop().destroy();

        Launcher second = start().get();
        assertEquals(13, item(second, NOTES.getPackageName()).getX());
        assertEquals("Music", item(second, null).getWidgetInfo().title);
        assertEquals(SPOTIFY.getPackageName(), item(second, null).getWidgetInfo().items.get(0).packageName);
    }

    @Test
    public void tapOnAnAppIconStartsThatApp() throws Exception {
        Launcher launcher = start().get();
        AppIconItem notes = item(launcher, NOTES.getPackageName());
        CellContainer page = notes.getContainer();
        int[] pageAt = new int[2];
        int[] spaceAt = new int[2];
        page.getLocationInWindow(pageAt);
        launcher.workSpace.getLocationInWindow(spaceAt);
        Rect r = notes.getHitRect();
        float x = pageAt[0] - spaceAt[0] + r.centerX();
        float y = pageAt[1] - spaceAt[1] + r.centerY();
        long now = SystemClock.uptimeMillis();
        launcher.workSpace.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        launcher.workSpace.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NOTES, shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void backClosesWhatIsOpenAndHomeReturnsToTheFirstPage() throws Exception {
        ActivityController<Launcher> controller = start();
        Launcher launcher = controller.get();
        PageContainer pages = launcher.findViewById(R.id.page_container);
        launcher.workSpace.enterEditMode();
        launcher.onBackPressed();
        assertFalse(launcher.workSpace.isEditing());
        launcher.onBackPressed();
        assertFalse(launcher.isFinishing());

        launcher.workSpace.addNewPage();
        pages.scrollToPage(1, false);
        assertEquals(1, pages.getFocusIndex());
        controller.windowFocusChanged(true).newIntent(HOME);
        assertEquals(0, pages.getFocusIndex());
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void resetActionRebuildsTheHomeScreen() throws Exception {
        ActivityController<Launcher> controller = start();
        Launcher old = controller.get();
        old.sendBroadcast(new Intent(Launcher.RESET_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(old.isDestroyed());
        assertNotSame(old, controller.get());
    }

    static ActivityController<Launcher> start() throws Exception {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class, HOME).setup();
        for (int i = 0; i < 400 && !controller.get().isLoaded; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    /** The icon of a package on the pages or the dock; for null, the first folder. */
    static AppIconItem item(Launcher launcher, String pkg) {
        ArrayList<AppIconItem> items = new ArrayList<>(((PageContainer) launcher.findViewById(R.id.page_container)).getItemList());
        items.addAll(((CellContainer) launcher.findViewById(R.id.menu_bar)).getItemList());
        for (AppIconItem item : items) {
            if (pkg == null ? item.isWidget() : !item.isWidget() && pkg.equals(item.getAppInfo().packageName)) {
                return item;
            }
        }
        throw new AssertionError("no icon for " + pkg);
    }

    static void waitFor(String threadClass) throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getSimpleName().equals(threadClass)) {
                t.join();
            }
        }
    }
}
