/*
 * Tests the online theme list, the theme detail page, downloading, local install and applying of
 * themes under Robolectric, each against a freshly started stub server. list() opens ThemeActivity
 * and waits until its adapter is set. detail() clicks a row and rebuilds ThemeDetailActivity from
 * the exact intent that click started. reset() searches the broadcasts sent so far for
 * Launcher.RESET_ACTION, which the tests take as the sign that a theme was applied. Tests needing
 * an installed theme fetch the archive straight from the stub server and load it through
 * ThemeManager.
 */
package com.welrovan.ilauncher.new_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.ilauncher.new_.data.ThemeInfo;
import com.welrovan.ilauncher.new_.data.ThemeManager;
import com.welrovan.ilauncher.new_.stub.StubServer;
import com.welrovan.ilauncher.new_.utils.ApiUrls;
import com.welrovan.ilauncher.new_.utils.HttpUtil;
import com.welrovan.ilauncher.new_.utils.PrefUtils;
import com.welrovan.ilauncher.new_.utils.StoragePaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Comparator;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
    }

    @After
    public void stopServer() {
        TestServer.stop(server);
    }

    static ThemeActivity list() throws Exception {
        ThemeActivity a = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        TestServer.await(() -> a.listView.getAdapter() != null);
        // The extra 100 ms of main-looper time lets the list lay out its rows so getChildAt works.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return a;
    }

    static boolean reset() {
        return shadowOf(LaucherApplication.getInstance()).getBroadcastIntents().stream()
                .anyMatch(i -> Launcher.RESET_ACTION.equals(i.getAction()));
    }

    static ThemeDetailActivity detail(ThemeActivity a, int row) {
        // row is a child index, so that row must already be laid out.
        a.listView.getChildAt(row).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        return Robolectric.buildActivity(ThemeDetailActivity.class, open).setup().get();
    }

    @Test
    public void listShowsFirstPageThenSecondWithPicturesAndOpens() throws Exception {
        ThemeActivity a = list();
        // The first page holds 4 themes. An idle scroll state asks for the next page, which brings
        // the count to 6 with Lemon at index 5.
        assertEquals(4, a.listView.getCount());
        ImageView picture = a.listView.getChildAt(0).findViewById(R.id.theme_icon);
        TestServer.await(() -> picture.getDrawable() instanceof BitmapDrawable);
        // await gives up after 1200 waits of 25 ms without failing, so the assert repeats the
        // condition to make the test fail.
        assertTrue(picture.getDrawable() instanceof BitmapDrawable);
        shadowOf(a.listView).getOnScrollListener().onScrollStateChanged(a.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestServer.await(() -> a.listView.getCount() == 6);
        assertEquals("Lemon", a.themes.get(5).name);
        assertEquals("t2", detail(a, 1).theme.themeId);
    }

    @Test
    public void downloadInstallsAndAppliesTheme() throws Exception {
        ThemeDetailActivity d = detail(list(), 0);
        TextView button = d.findViewById(R.id.btn_action);
        button.performClick();
        TestServer.await(() -> "t1".equals(PrefUtils.getString(d, "current_theme", null)) && reset());
        assertTrue(reset());
        // The theme's wallpaper is expected to be set 360 pixels wide.
        assertEquals(360, shadowOf(WallpaperManager.getInstance(d)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        Bitmap icon = ThemeManager.getInstance().loadIcon(R.drawable.ic_apps_browser);
        // The shadow bitmap's description carries the path it was loaded from, showing that the
        // browser icon now comes from the installed t1 files.
        assertTrue(shadowOf(icon).getDescription().contains("theme/t1/icons/app__browser.png"));
        assertEquals("In use", button.getText().toString());
    }

    @Test
    public void installedListShowsThemeAndApplies() throws Exception {
        String archive = StoragePaths.getTempPath() + "/t2.theme";
        HttpUtil.downloadFile(server.getBaseUrl() + "/files/theme/t2.theme", archive);
        // Installs t2 without any screen; loadThemes below rescans so ThemeLocalDownloadActivity
        // lists it.
        ThemeManager.getInstance().loadTheme(archive, "t2");
        // Robolectric cannot decode the file:// preview a cell shows (ImageDecoder): drop it.
        new File(StoragePaths.getThemePath(), "t2/preview/1.png").delete();
        ThemeManager.getInstance().loadThemes();
        ThemeLocalDownloadActivity a = Robolectric.buildActivity(ThemeLocalDownloadActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.gridview);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View cell = null;
        // Only laid-out cells are searched, and a holder's item may be null; cell stays null when
        // t2 is not among them.
        for (int i = 0; i < grid.getChildCount(); i++) {
            ThemeInfo t = ((ThemeLocalHolder) grid.getChildAt(i).getTag()).item;
            if (t != null && t.themeId.equals("t2")) {
                cell = grid.getChildAt(i);
            }
        }
        // its page gives the size that the archive's theme.json carries
        cell.performClick();
        ThemeDetailActivity d = Robolectric.buildActivity(ThemeDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) d.findViewById(R.id.theme_size)).getText().toString().endsWith("K"));
        // The cell's own action area applies the theme without going through the detail page.
        cell.findViewById(R.id.layout_action).performClick();
        assertEquals("t2", ThemeManager.getInstance().getCurrentThemeName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void themeWithUnreadableWallpaperStillApplies() throws Exception {
        String archive = StoragePaths.getTempPath() + "/t2.theme";
        HttpUtil.downloadFile(server.getBaseUrl() + "/files/theme/t2.theme", archive);
        ThemeManager.getInstance().loadTheme(archive, "t2");
        Files.write(new File(StoragePaths.getThemePath(), "t2/wallpaper/large.png").toPath(), "not a picture".getBytes());
        // Row 1 is t2, as the list test shows.
        ThemeDetailActivity d = detail(list(), 1);
        d.findViewById(R.id.btn_action).performClick();
        TestServer.await(ThemeTest::reset);
        assertTrue(reset());
        assertEquals("t2", ThemeManager.getInstance().getCurrentThemeName());
    }

    @Test
    public void themesPathThatIsAFileGivesNoThemes() throws Exception {
        File themes = new File(StoragePaths.getThemePath());
        // Reverse order puts each entry before the directory holding it, so every directory is
        // already empty when it is deleted.
        Files.walk(themes.toPath()).sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        assertTrue(themes.createNewFile());
        ThemeManager.getInstance().loadThemes();
        // Removed before the asserts, so the path is free again even when an assert fails.
        themes.delete();
        assertTrue(ThemeManager.getInstance().getAllThemes().isEmpty());
        assertEquals("", ThemeManager.getInstance().getCurrentThemeName());
    }

    @Test
    public void listWithoutServerShowsTheErrorPicture() throws Exception {
        // Stopping the server first makes the list request fail; the progress bar leaving view
        // marks the end of loading.
        server.stop();
        ThemeActivity a = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        TestServer.await(() -> a.progressBar.getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, a.imageView.getVisibility());
        assertNotNull(a.imageView.getDrawable());
    }

    @Test
    public void failedDownloadGivesButtonBack() throws Exception {
        ThemeDetailActivity d = detail(list(), 2);
        // The server stops only after the detail page opened, so just the download fails. The
        // button is expected to be enabled again with its Download( label.
        server.stop();
        TextView button = d.findViewById(R.id.btn_action);
        button.performClick();
        TestServer.await(() -> button.isEnabled() && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Download failed!", ShadowToast.getTextOfLatestToast());
        assertTrue(button.getText().toString().startsWith("Download("));
    }

    @Test
    public void bundledThemeInstallsAndApplies() throws Exception {
        // Unpacks the bundled theme under the default folder and applies it, which ends in a reset
        // broadcast.
        ThemeManager.getInstance().installBundledTheme();
        TestServer.await(ThemeTest::reset);
        assertEquals(ApiUrls.BUNDLED_THEME_NAME, ThemeManager.getInstance().getCurrentThemeName());
        assertTrue(new File(StoragePaths.getThemePath(), "default/icons/app__browser.png").exists());
    }
}
