/*
 * Robolectric tests of the launcher WorkSpace: dragging icons to cells, the dock and the next
 * page, making folders, package install and removal, and uninstall from edit mode. Several tests
 * relaunch the activity or query Provider's URIs to check that the layout was saved. Setup
 * registers two launchable apps, then launch builds the Launcher and polls until a page exists.
 * Gestures are built from at, which turns a rect centre into WorkSpace coordinates, and touch,
 * which reuses one downTime. On top of these, pressAndMove long-presses and moves in ten steps,
 * and drag rests and releases. ItemSaveThread instances are joined after every test and before
 * each relaunch.
 */
package com.welrovan.ilauncher.new_.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.ilauncher.new_.Launcher;
import com.welrovan.ilauncher.new_.data.LauncherItem;
import com.welrovan.ilauncher.new_.data.Provider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class WorkSpaceTest {
    Launcher launcher;
    WorkSpace ws;
    CellContainer page;
    /**
     * Shared by every event of one gesture; tap and pressAndMove set it, and touch reuses it.
     */
    long downTime;

    @Before
    public void start() throws Exception {
        install("com.example.one");
        install("com.example.two");
        launch();
    }

    /**
     * Registers pkg.Main with a MAIN/LAUNCHER filter; it appears at the next launch or after a
     * package broadcast.
     */
    void install(String pkg) throws Exception {
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    // Lets a layout save finish while this test's database is still the one it writes to.
    @After
    public void awaitSave() throws Exception {
        // The looper is drained first so that posted saves start before the scan. Only threads
        // alive in this snapshot are joined.
        idle(0);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof ItemSaveThread) t.join();
        }
    }

    // Lets a layout save finish, then starts the Launcher (again).
    void launch() throws Exception {
        awaitSave();
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ws = (WorkSpace) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        // Polls up to 100 times, 100 ms apart, until at least one page exists.
        for (int i = 0; i < 100 && ws.pageContainer.getTotalPages() == 0; i++) {
            Thread.sleep(100);
            idle(0);
        }
        // Re-read after every launch, because a relaunch builds new pages.
        page = ws.pageContainer.getPage(0);
    }

    void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    AppIconItem item(String pkg) {
        // Looks at pages only; once an icon is in the dock, tests keep the object reference
        // instead.
        for (AppIconItem it : ws.pageContainer.getItemList()) {
            if (it.getAppInfo() != null && pkg.equals(it.getAppInfo().packageName)) return it;
        }
        return null;
    }

    // A point of view v's rect r in WorkSpace coordinates.
    int[] at(View v, Rect r, int dx, int dy) {
        int[] a = new int[2], b = new int[2];
        v.getLocationInWindow(a);
        ws.getLocationInWindow(b);
        // E.g. v at window (0, 100), ws at (0, 24) and a rect centre at (45, 60) give (45, 136).
        return new int[]{a[0] - b[0] + r.centerX() + dx, a[1] - b[1] + r.centerY() + dy};
    }

    void touch(int action, int[] p) {
        ws.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, p[0], p[1], 0));
    }

    void tap(int[] p) {
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, p);
        // Down and up come at the same instant, with no idle between, so the press never lasts
        // long.
        touch(MotionEvent.ACTION_UP, p);
        idle(0);
    }

    // Long press on from, move in steps to to.
    void pressAndMove(int[] from, int[] to) {
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, from);
        // Holds still 1.1 s before moving, so the press counts as a long press.
        idle(1100);
        for (int i = 1; i <= 10; i++) {
            // Step i covers i tenths of the way, and integer division truncates: from x 100 to 200
            // gives 110, 120 … 200.
            touch(MotionEvent.ACTION_MOVE, new int[]{from[0] + (to[0] - from[0]) * i / 10, from[1] + (to[1] - from[1]) * i / 10});
        }
        // The tenth step already reached the target; one more move, 1 px right, follows, and the
        // release is sent at that same point.
        touch(MotionEvent.ACTION_MOVE, new int[]{to[0] + 1, to[1]});
    }

    // Long press on from, move in steps to to, rest, optionally hold, release.
    void drag(int[] from, int[] to, int holdMs) {
        pressAndMove(from, to);
        // The rest with the finger down over the target picks the outcome, e.g. a closed folder at
        // 500 ms or an open one at 1200 ms.
        idle(holdMs);
        touch(MotionEvent.ACTION_UP, new int[]{to[0] + 1, to[1]});
        // Runs the tasks due within 1.5 s of the release before the test checks the layout.
        idle(1500);
    }

    @Test
    public void dragMovesIconToFreeCellThenToDock() {
        AppIconItem one = item("com.example.one");
        // The last cell index is taken to be empty at the start.
        int free = page.cells.length - 1;
        drag(at(page, one.getHitRect(), 0, 0), at(page, page.rects[free], 0, 0), 0);
        // getX is the cell index; getY is the page, and -2 stands for the dock as the later
        // assertion shows.
        assertEquals(free, one.getX());
        assertEquals(one, page.itemAt(free));
        drag(at(page, one.getHitRect(), 0, 0), at(ws.bottomBar, new Rect(0, 0, ws.bottomBar.getWidth(), ws.bottomBar.getHeight()), 0, 0), 0);
        assertEquals(-2, one.getY());
        assertTrue(ws.bottomBar.getItemList().contains(one));
        assertNull(page.itemAt(free));
    }

    @Test
    public void iconDraggedToPageEdgeGoesToNextPageAndStaysAfterRestart() throws Exception {
        // Rests 1.5 s just 2 px from the WorkSpace's right edge, which moves the icon to page 1.
        drag(at(page, item("com.example.one").getHitRect(), 0, 0), new int[]{ws.getWidth() - 2, page.getHeight() / 2}, 1500);
        assertEquals(1, item("com.example.one").getY());
        ws.onBackPressed();
        launch();
        assertEquals(1, item("com.example.one").getY());
    }

    @Test
    public void iconHeldOnIconMakesFolderThatKeepsItsName() throws Exception {
        AppIconItem one = item("com.example.one"), two = item("com.example.two");
        int cell = one.getX();
        // A 1200 ms rest on another icon opens the new folder for editing.
        drag(at(page, two.getHitRect(), 0, 0), at(page, one.getHitRect(), 0, 0), 1200);
        assertTrue(ws.folderOpen);
        ws.folderLayer.titleEdit.setText("Games");
        ws.onBackPressed();
        ws.onBackPressed();
        idle(1500);
        // The old cell of one now holds a folder widget with both apps, and neither app is left as
        // a loose page icon.
        AppIconItem folder = page.itemAt(cell);
        assertTrue(folder.isWidget());
        assertEquals(2, folder.getWidgetInfo().items.size());
        assertNull(item("com.example.one"));
        assertNull(item("com.example.two"));
        launch();
        page = ws.pageContainer.getPage(0);
        folder = page.itemAt(cell);
        assertEquals("Games", folder.getWidgetInfo().title);
        assertEquals(2, folder.getWidgetInfo().items.size());
        // Each save updated the folder's one row.
        Cursor rows = launcher.getContentResolver().query(Provider.FOLDER_URI, null, null, null, null);
        assertEquals(1, rows.getCount());
        rows.close();
    }

    @Test
    public void iconDroppedOnIconAfterShortRestMakesClosedFolder() {
        AppIconItem one = item("com.example.one");
        int cell = one.getX();
        // A 500 ms rest still makes the folder but leaves it closed.
        drag(at(page, item("com.example.two").getHitRect(), 0, 0), at(page, one.getHitRect(), 0, 0), 500);
        assertTrue(page.itemAt(cell).isWidget());
        assertFalse(ws.folderOpen);
    }

    @Test
    public void installedAppComesOnLastPageAndRemovedAppGoes() throws Exception {
        // item compares with equals, so the icon must keep this exact mixed-case name.
        String pkg = "com.example.MixedCase";
        install(pkg);
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", pkg, null)));
        idle(0);
        // The new icon goes on the last page index, e.g. page 1 when there are two pages.
        assertEquals(ws.pageContainer.getTotalPages() - 1, item(pkg).getY());
        // its own icon, not the default one
        assertFalse(shadowOf(item(pkg).getAppInfo().icon).getDescription().contains("ic_defaulticon"));
        shadowOf(launcher.getPackageManager()).removePackage(pkg);
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", pkg, null)));
        idle(0);
        assertNull(item(pkg));
    }

    @Test
    public void tapOnDeleteMarkInEditModeAsksToUninstall() {
        AppIconItem two = item("com.example.two");
        // Dropping the icon back on its own spot after the long press leaves the layout unchanged
        // but enters edit mode.
        drag(at(page, item("com.example.one").getHitRect(), 0, 0), at(page, item("com.example.one").getHitRect(), 0, 0), 0);
        assertTrue(ws.editMode);
        Rect h = two.getHitRect();
        // A zero-size rect at the icon's top-left corner makes at return that corner, where the
        // delete mark is tapped.
        tap(at(page, new Rect(h.left, h.top, h.left, h.top), 0, 0));
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, intent.getAction());
        assertEquals("package:com.example.two", intent.getDataString());
    }

    @Test
    public void iconHeldOnIconThenDraggedAwayStaysAPlainIcon() {
        AppIconItem one = item("com.example.one"), two = item("com.example.two");
        int cell = one.getX();
        int[] from = at(page, two.getHitRect(), 0, 0), to = at(page, one.getHitRect(), 0, 0);
        pressAndMove(from, to);
        // After 1.6 s on the target, a folder holding the target app opens.
        idle(1600);
        // The folder opened on the held-on icon lists that app once.
        assertTrue(ws.folderOpen);
        assertEquals(1, ws.folderLayer.getFolderInfo().items.size());
        // Dragged out of the folder, which closes with only that app in it.
        touch(MotionEvent.ACTION_MOVE, new int[]{to[0], 5});
        touch(MotionEvent.ACTION_MOVE, new int[]{to[0] + 1, 5});
        idle(1000);
        touch(MotionEvent.ACTION_UP, new int[]{to[0] + 1, 5});
        idle(1500);
        assertFalse(ws.folderOpen);
        assertEquals(one, page.itemAt(cell));
        // -1 is the folder id that marks an app in no folder.
        assertEquals(-1L, one.getAppInfo().folderId);
        assertNull(page.hiddenItem);
    }

    @Test
    public void marketAppRemovedWhileTheAdIconIsInAFolder() throws Exception {
        // Keeps the last MarketItem found; the test needs at least one on the pages.
        AppIconItem ad = null;
        for (AppIconItem it : ws.pageContainer.getItemList()) {
            if (it instanceof MarketItem) ad = it;
        }
        int cell = item("com.example.one").getX();
        // A 500 ms rest drops the ad icon onto app one, making a closed two-item folder.
        drag(at(page, ad.getHitRect(), 0, 0), at(page, item("com.example.one").getHitRect(), 0, 0), 500);
        ws.onBackPressed();
        launch();
        String market = LauncherItem.getMarketPackage(launcher);
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", market, null)));
        idle(0);
        // Removing the market package must leave both items in the folder.
        assertEquals(2, page.itemAt(cell).getWidgetInfo().items.size());
    }

    @Test
    public void iconMovedOntoTheSlotOfAGoneActivityOfItsAppHoldsItAlone() throws Exception {
        // A second launchable activity of com.example.one gets its own icon at the next launch.
        ComponentName second = new ComponentName("com.example.one", "com.example.one.Second");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(launcher.getPackageManager()).addActivityIfNotPresent(second);
        shadowOf(launcher.getPackageManager()).addIntentFilterForActivity(second, filter);
        launch();
        int cell = -1;
        // Records the cell of the second activity's icon; it stays -1 if none is found.
        for (AppIconItem it : ws.pageContainer.getItemList()) {
            if (!it.isWidget() && second.getClassName().equals(it.getAppInfo().activityName)) cell = it.getX();
        }
        // An update takes the second activity out of the app.
        shadowOf(launcher.getPackageManager()).removeActivity(second);
        launch();
        // Drags the Main icon onto the cell the removed activity held.
        drag(at(page, item("com.example.one").getHitRect(), 0, 0), at(page, page.rects[cell], 0, 0), 0);
        ws.onBackPressed();
        launch();
        // Exactly one saved row must sit at that slot on page 0, and it must be the Main activity.
        Cursor c = launcher.getContentResolver().query(Provider.CONTENT_URI, new String[]{"activity"},
                "page=0 and position=" + cell, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("com.example.one.Main", c.getString(0));
        c.close();
    }
}
