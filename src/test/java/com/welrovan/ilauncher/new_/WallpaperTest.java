/*
 * Tests the online wallpaper categories, a category's paged wall with pull-to-refresh, the preview
 * screen and the stored wallpaper-app details under Robolectric. One stub server runs for the
 * whole class. A test needing a failing server therefore points BASE_URL_PROPERTY at a closed port
 * and puts it back, instead of stopping the server. row() gives the looper 100 ms so rows are laid
 * out before a child is read, pull() sends a long downward drag, and category() opens
 * WallpaperFallActivity for a category id.
 */
package com.welrovan.ilauncher.new_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovan.ilauncher.new_.data.WallpaperImage;
import com.welrovan.ilauncher.new_.data.WallpaperHelper;
import com.welrovan.ilauncher.new_.stub.StubServer;
import com.welrovan.ilauncher.new_.utils.ApiUrls;
import com.welrovan.ilauncher.new_.utils.PrefUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    static View row(ListView list, int i) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.getChildAt(i);
    }

    static void pull(ListView list) {
        long t = SystemClock.uptimeMillis();
        // Down at y 0, then a move and an up at y 2000, with x fixed at 10 and one timestamp for
        // all three. The tests expect this long drag to count as a pull-to-refresh.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 2000}, {MotionEvent.ACTION_UP, 2000}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
        }
    }

    static WallpaperFallActivity category(String id) {
        // catId is the category asked for: in these tests 3 has seven wallpapers and 99 has none.
        Intent intent = new Intent().putExtra("catId", id).putExtra("catName", "Abstract");
        return Robolectric.buildActivity(WallpaperFallActivity.class, intent).setup().get();
    }

    @Test
    public void categoriesShowWithPictureAndCountAndOpen() throws Exception {
        WallpaperActivityOnline a = Robolectric.buildActivity(WallpaperActivityOnline.class).setup().get();
        TestServer.await(() -> a.listView.getAdapter() != null);
        // Three categories are expected. Row 2 is Abstract with a count of 7, and clicking it
        // opens WallpaperFallActivity for category 3.
        assertEquals(3, a.listView.getCount());
        View abstractRow = row(a.listView, 2);
        assertEquals("Abstract", ((TextView) abstractRow.findViewById(R.id.app_name)).getText().toString());
        assertEquals("7", ((TextView) abstractRow.findViewById(R.id.app_package)).getText().toString());
        ImageView picture = abstractRow.findViewById(R.id.app_icon);
        TestServer.await(() -> picture.getDrawable() instanceof BitmapDrawable);
        assertTrue(picture.getDrawable() instanceof BitmapDrawable);
        abstractRow.performClick();
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(WallpaperFallActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", opened.getStringExtra("catId"));
    }

    @Test
    public void categoryShowsTwoPagesInRowsOfTwoAndThree() throws Exception {
        // Category 3 holds seven wallpapers. The first page fills rows of two and three and the
        // second adds a row of two, so the list grows from 2 rows to 3 and the last image is w3-7.
        WallpaperFallActivity a = category("3");
        ListView list = a.findViewById(R.id.list_view);
        TestServer.await(() -> list.getCount() == 2);
        assertEquals(2, list.getCount());
        row(list, 0); // lays the rows out, so the last one is in view
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // An idle scroll state with the last row in view asks for the next page.
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // the list is laid out again (moved, as the pull-down header moves it) once the second
        // page is read, before its message is handled
        LauncherTest.waitFor("WallpaperFallLoadThread");
        list.layout(list.getLeft(), list.getTop() + 1, list.getRight(), list.getBottom() + 1);
        TestServer.await(() -> list.getCount() == 3);
        // 2 + 3 + 2
        assertEquals(3, list.getCount());
        ImageView last = row(list, 2).findViewById(R.id.centerImage);
        assertEquals("w3-7", ((WallpaperImage) last.getTag()).imageId);
        // Tapping a wallpaper opens the preview with that wallpaper's url as picUrl.
        last.performClick();
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(WallpaperPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(((WallpaperImage) last.getTag()).url, preview.getStringExtra("picUrl"));
        // a refresh leaves page 1 alone, 2 + 2: the reused row of three shows no third wallpaper
        pull(list);
        TestServer.await(() -> list.getCount() == 2);
        // The right image of the reused row has no tag and belongs to no wallpaper, so tapping it
        // starts nothing.
        ImageView empty = row(list, 1).findViewById(R.id.rightImage);
        assertNull(empty.getTag());
        empty.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void bundledWallpaperScreenOpensAndOffersOtherApps() {
        WallpaperActivity a = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        a.findViewById(R.id.more).performClick();
        // The more button offers other apps through a system chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void previewSetsWallpaper() throws Exception {
        // The stub serves both the full 720x1280 picture and the small one under this prefix.
        String img = server.getBaseUrl() + "/files/img/wallpaper-w1-1";
        Intent intent = new Intent().putExtra("picUrl", img + "-720x1280.png")
                .putExtra("smallPicUrl", img + "-small-240x427.png");
        WallpaperPreviewActivity a = Robolectric.buildActivity(WallpaperPreviewActivity.class, intent).setup().get();
        // Waiting for bitmapReady before the click means a.bitmap holds the picture the assert
        // compares against.
        TestServer.await(() -> a.bitmapReady);
        a.setWallpaperButton.performClick();
        Bitmap set = shadowOf(WallpaperManager.getInstance(a)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(a.bitmap.getWidth(), set.getWidth());
        // Setting the wallpaper is expected to close the preview.
        assertTrue(a.isFinishing());
    }

    @Test
    public void categoriesWithoutServerShowTheErrorPicture() throws Exception {
        // Port 9 on the loopback address stands for a server that cannot be reached. The shared
        // server's URL is restored before the asserts, so later tests reach it even when one of
        // them fails.
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, "http://127.0.0.1:9");
        WallpaperActivityOnline a = Robolectric.buildActivity(WallpaperActivityOnline.class).setup().get();
        TestServer.await(() -> a.progressBar.getVisibility() != View.VISIBLE);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, server.getBaseUrl());
        assertEquals(View.VISIBLE, a.previewImage.getVisibility());
        assertNotNull(a.previewImage.getDrawable());
    }

    @Test
    public void emptyCategoryEndsLoadingAndPullToRefresh() throws Exception {
        // Category 99 is empty, yet loading must still end with the progress bar INVISIBLE.
        WallpaperFallActivity a = category("99");
        TestServer.await(() -> a.progressBar.getVisibility() != View.VISIBLE);
        assertEquals(View.INVISIBLE, a.progressBar.getVisibility());
        ListView list = a.findViewById(R.id.list_view);
        // The header is the refreshable view's first child; a top margin of minus its height keeps
        // it out of view.
        View header = a.refreshableView.getChildAt(0);
        pull(list);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) header.getLayoutParams();
        // A positive margin right after the drag shows the header pulled into view. It then slides
        // back to minus its height while still reading Refreshing....
        assertTrue(lp.topMargin > 0);
        TestServer.await(() -> lp.topMargin == -header.getHeight());
        assertEquals(-header.getHeight(), lp.topMargin);
        assertEquals("Refreshing...", ((TextView) header).getText().toString());
    }

    @Test
    public void wallpaperAppInfoIsStored() throws Exception {
        LaucherApplication app = LaucherApplication.getInstance();
        // startUpdate fetches the wallpaper app's details in the background and stores its page
        // url and activity in preferences. getWallpaperPackage is expected to return the package
        // from them.
        WallpaperHelper.startUpdate();
        TestServer.await(() -> PrefUtils.getString(app, "wallpaper_url", null) != null);
        assertEquals(server.getBaseUrl() + "/web/app?package=com.example.wallpaperhd", PrefUtils.getString(app, "wallpaper_url", null));
        assertEquals("com.example.wallpaperhd.MainActivity", PrefUtils.getString(app, "wallpaper_activity", null));
        assertEquals("com.example.wallpaperhd", WallpaperHelper.getWallpaperPackage());
    }
}
