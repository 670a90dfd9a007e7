/*
 * Robolectric tests of the launcher's search page and its pull-down search view, fed by one
 * in-memory ContentProvider class registered under the contacts, sms and media authorities. Before
 * each test a launcher app com.example.anna and a temporary mp3 file are set up, the provider rows
 * are filled, and a Launcher is built. Each test types into a search field, then calls settle so
 * the background searches can post their results. It then checks the result lists and the intents
 * that tapping rows and buttons starts.
 */
package com.welrovan.ilauncher.new_.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.ilauncher.new_.Launcher;
import com.welrovan.ilauncher.new_.R;
import com.welrovan.ilauncher.new_.data.AppLoader;
import com.welrovan.ilauncher.new_.data.LauncherItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class SearchTest {
    /** Contacts, phones, SMS inbox and media rows: rows[0] names the columns; a row matches when it contains the LIKE text. */
    public static class Rows extends ContentProvider {
        /**
         * Shared by all three registered authorities and keyed by URI path alone; start fills it
         * again before each test after one test cleared it.
         */
        static final Map<String, Object[][]> DATA = new HashMap<>();
        public boolean onCreate() { return true; }
        /**
         * Looks up rows by the URI path; a path with no entry gives a null cursor. Row 0 is copied
         * into a String[] of column names. Every later row is kept when args is null or when its
         * Arrays.toString contains args[0] with the % signs removed: "%Anna%" keeps {1L, "Anna
         * Berg"}, whose text is "[1, Anna Berg]".
         */
        public Cursor query(Uri uri, String[] p, String sel, String[] args, String sort) {
            Object[][] rows = DATA.get(uri.getPath());
            if (rows == null) return null;
            MatrixCursor c = new MatrixCursor(Arrays.copyOf(rows[0], rows[0].length, String[].class));
            for (int i = 1; i < rows.length; i++)
                if (args == null || Arrays.toString(rows[i]).contains(args[0].replace("%", ""))) c.addRow(rows[i]);
            return c;
        }
        /**
         * The remaining provider methods do nothing and return null or 0.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    Launcher launcher;
    WorkSpace ws;
    SearchPage page;
    File song;

    @Before
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cn());
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cn(), filter);
        // A real temporary file gives the media row a path for Uri.fromFile; its annaSong prefix
        // is what the file search types.
        song = File.createTempFile("annaSong", ".mp3");
        String[] media = {"_id", "_display_name", "title", "mime_type", "_size", "_data"};
        Rows.DATA.put("/contacts", new Object[][]{{"_id", "display_name"}, {1L, "Anna Berg"}});
        Rows.DATA.put("/data/phones", new Object[][]{{"data1"}, {"5550101"}});
        Rows.DATA.put("/inbox", new Object[][]{{"body", "address"}, {"Lunch at noon?", "5550199"}});
        Rows.DATA.put("/external/audio/media", new Object[][]{media, {1L, song.getName(), "song", "audio/mpeg", 3L, song.getPath()}});
        // The video table has only its column row, so it never returns results.
        Rows.DATA.put("/external/video/media", new Object[][]{media});
        // One provider class is registered under three authorities; the table is told apart by the
        // URI path.
        for (String authority : new String[]{"com.android.contacts", "sms", "media"})
            Robolectric.setupContentProvider(Rows.class, authority);
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ws = (WorkSpace) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        page = ws.searchPage;
        // Up to 50 settle rounds, about a second each, until AppLoader knows com.example.anna.
        for (int i = 0; i < 50 && !AppLoader.getInstance().hasPackage("com.example.anna"); i++) settle();
    }

    // Waits for the background searches to post their results.
    void settle() throws InterruptedException {
        // 20 rounds of a 50 ms sleep plus an idle of the main looper, about one second for
        // background threads to post.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    ViewGroup list(View root, int id) {
        return (ViewGroup) root.findViewById(id);
    }

    ComponentName cn() {
        return new ComponentName("com.example.anna", "com.example.anna.Main");
    }

    /**
     * Returns the next started intent, or null when the click started nothing.
     */
    Intent tap(View v) {
        v.performClick();
        return shadowOf(launcher).getNextStartedActivity();
    }

    View appIcon(ViewGroup grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            // The search page's own app grid uses app_icon and every other grid uses
            // search_app_symbol. The view's tag must be a LauncherItem.
            View icon = grid.getChildAt(i).findViewById(grid == page.findViewById(R.id.app) ? R.id.app_icon : R.id.search_app_symbol);
            if ("com.example.anna".equals(((LauncherItem) icon.getTag()).packageName)) return icon;
        }
        return null;
    }

    @Test
    public void nameShowsAppAndContactEachStartingItsIntent() throws Exception {
        page.searchField.setText("Anna");
        settle();
        assertEquals("Anna", ((android.widget.TextView) page.findViewById(R.id.query_text)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.panel).getVisibility());
        // the first results already have the grid's width
        assertTrue(list(page, R.id.app).getChildAt(0).getLayoutParams().width > 0);
        assertEquals(cn(), tap(appIcon(list(page, R.id.app))).getComponent());
        ViewGroup contacts = list(page, R.id.contact_list);
        assertEquals(1, contacts.getChildCount());
        // Tapping the contact row calls the number from the phones table; its share button opens
        // an SMS to the same number.
        Intent call = tap(contacts.getChildAt(0));
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550101", call.getDataString());
        assertEquals("smsto:5550101", tap(contacts.getChildAt(0).findViewById(R.id.btn_share)).getDataString());
        // No inbox row contains "Anna", so the SMS list is empty.
        assertEquals(0, list(page, R.id.sms_list).getChildCount());
        // The search_text row passes the typed text as the SearchManager.QUERY extra.
        assertEquals("Anna", tap(page.findViewById(R.id.search_text)).getStringExtra(SearchManager.QUERY));
    }

    @Test
    public void smsMatchShowsAndOpensComposer() throws Exception {
        page.searchField.setText("Lunch");
        settle();
        ViewGroup sms = list(page, R.id.sms_list);
        assertEquals(1, sms.getChildCount());
        Intent compose = tap(sms.getChildAt(0));
        assertEquals(Intent.ACTION_SENDTO, compose.getAction());
        assertEquals("smsto:5550199", compose.getDataString());
    }

    @Test
    public void fileRowViewsAndShareButtonShares() throws Exception {
        page.searchField.setText("annaSong");
        settle();
        View row = list(page, R.id.media_list).getChildAt(0);
        Intent view = tap(row);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(song), view.getData());
        assertEquals("audio/mpeg", view.getType());
        Intent share = tap(row.findViewById(R.id.btn_share));
        // Sharing wraps an ACTION_SEND intent carrying the file URI as its stream in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(song), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void emptyFieldShowsNoResultsAndLeavingThePageClearsIt() throws Exception {
        page.searchField.setText("Anna");
        settle();
        // The clear button hides both the result panel and itself.
        page.clearButton.performClick();
        assertEquals(View.GONE, page.findViewById(R.id.panel).getVisibility());
        assertEquals(View.GONE, page.clearButton.getVisibility());
        page.searchField.setText("Anna");
        // hide clears the field even when a query was typed just before.
        page.hide();
        settle();
        assertEquals("", page.searchField.getText().toString());
    }

    @Test
    public void pullDownShowsRecentAppsSearchesAndClosesOnBack() throws Exception {
        page.searchField.setText("Anna");
        settle();
        tap(appIcon(list(page, R.id.app)));
        SearchPageDragView drag = ws.searchDragView;
        long down = SystemClock.uptimeMillis();
        // Drag at x 180 from y 200 to 520 in 40-px steps: down at 200, moves at 240 to 480, up at
        // 520, with 16 ms of looper time after each step.
        for (int y = 200; y <= 520; y += 40) {
            ws.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), y == 200 ? MotionEvent.ACTION_DOWN : y < 520 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, 180, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, drag.getVisibility());
        // The recent-apps grid lists com.example.anna because it was launched from search above.
        assertEquals(cn(), tap(appIcon(list(drag, R.id.recent_app_grid))).getComponent());
        drag.searchInput.setText("Anna");
        settle();
        assertEquals(View.VISIBLE, drag.findViewById(R.id.frame_search_content).getVisibility());
        assertTrue(list(drag, R.id.search_app_grid).getChildAt(0).getLayoutParams().width > 0);
        ViewGroup contacts = list(drag, R.id.list_contact_result);
        assertEquals(1, contacts.getChildCount());
        // In the pull-down view the contact row's iconifyImageView3 button opens an SMS to the
        // phone number.
        assertEquals("smsto:5550101", tap(contacts.getChildAt(0).findViewById(R.id.iconifyImageView3)).getDataString());
        assertEquals(0, list(drag, R.id.list_sms_result).getChildCount());
        // Back hides the pull-down view after its animation and clears its input.
        ws.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, drag.getVisibility());
        assertEquals("", drag.searchInput.getText().toString());
    }

    @Test
    public void unavailableContactsAndMediaClearTheirOldResults() throws Exception {
        SearchPageDragView drag = ws.searchDragView;
        // "nna" matches both "Anna Berg" and the file name "annaSong…", so each page gets one
        // contact and one media result.
        page.searchField.setText("nna");
        drag.searchInput.setText("nna");
        settle();
        assertEquals(1, list(page, R.id.contact_list).getChildCount());
        assertEquals(1, list(page, R.id.media_list).getChildCount());
        assertEquals(1, list(drag, R.id.list_contact_result).getChildCount());
        assertEquals(1, list(drag, R.id.list_media_result).getChildCount());
        // The providers answer no more: each query gives a null cursor.
        Rows.DATA.clear();
        // "nn" would match the same rows, so empty lists can only come from the null cursors.
        page.searchField.setText("nn");
        drag.searchInput.setText("nn");
        settle();
        assertEquals(0, list(page, R.id.contact_list).getChildCount());
        assertEquals(0, list(page, R.id.media_list).getChildCount());
        assertEquals(0, list(drag, R.id.list_contact_result).getChildCount());
        assertEquals(0, list(drag, R.id.list_media_result).getChildCount());
    }
}
