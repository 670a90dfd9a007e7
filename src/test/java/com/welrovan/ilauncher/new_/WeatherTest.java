/*
 * Robolectric tests of the weather feature against a local stub server that is started once for
 * the class. Before each test the static WeatherManager instance is cleared, so later getInstance
 * calls build a new one. Helpers read the stub's raw JSON to get expected temperatures and convert
 * them to Celsius with truncating integer arithmetic. The tests then drive the city list, single
 * pages, the detail pager, the settings and unit-picker screens, and the location lookup, and
 * check texts, stored cities, Handler replies and started intents.
 */
package com.welrovan.ilauncher.new_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovan.ilauncher.new_.data.CityDatabase;
import com.welrovan.ilauncher.new_.data.CityInfo;
import com.welrovan.ilauncher.new_.data.LocationManager;
import com.welrovan.ilauncher.new_.data.WeatherInfo;
import com.welrovan.ilauncher.new_.data.WeatherManager;
import com.welrovan.ilauncher.new_.stub.StubServer;
import com.welrovan.ilauncher.new_.utils.ApiUrls;
import com.welrovan.ilauncher.new_.utils.PrefUtils;
import com.welrovan.ilauncher.new_.widget.LineGraphicView;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    /**
     * One server is shared by every test in the class: it is started in startServer and stopped in
     * stopServer.
     */
    static StubServer server;
    final Context app = LaucherApplication.getInstance();

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    @Before
    public void freshWeather() {
        // Nulling the static field makes the next getInstance call skip any manager left by an
        // earlier test; aFailedCurrentFetchKeepsTheHomeIconsLastWeather does the same to re-read
        // the stored weather as after a restart.
        ReflectionHelpers.setStaticField(WeatherManager.class, "instance", null);
    }

    /** The stub's weather item (condition, forecast) for a city, as the server sends it (°F). */
    static JSONObject stubItem(String place) throws Exception {
        // Builds the q parameter as text="<place>") and URL-encodes it as UTF-8, so the test reads
        // exactly what the stub answers for that place; the reply is then walked through query,
        // results, channel and item.
        String url = server.getBaseUrl() + "/yql?q=" + URLEncoder.encode("text=\"" + place + "\")", "UTF-8");
        return new JSONObject(new String(new URL(url).openStream().readAllBytes(), "UTF-8")).getJSONObject("query")
                .getJSONObject("results").getJSONObject("channel").getJSONObject("item");
    }

    static JSONObject stubCondition(String place) throws Exception {
        return stubItem(place).getJSONObject("condition");
    }

    /**
     * Opens CityListActivity with SET_CURRENT_CITY set to current and types the query. It polls
     * until the list has at least one row, requires the first row's name to equal the query,
     * clicks it and expects the activity to finish. The city database must already be ready.
     */
    static void pick(String query, boolean current) throws Exception {
        CityListActivity a = Robolectric.buildActivity(CityListActivity.class,
                new Intent().putExtra("SET_CURRENT_CITY", current)).setup().get();
        ((EditText) a.findViewById(R.id.search_box)).setText(query);
        ListView list = a.findViewById(R.id.list);
        TestServer.await(() -> list.getChildCount() > 0);
        assertEquals(query, ((TextView) list.getChildAt(0).findViewById(R.id.city_name)).getText().toString());
        list.getChildAt(0).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void cityListSearchesDownloadedDatabaseAndAddsTwoCities() throws Exception {
        // Puts CityDatabase.state back to 0 and polls isDatabaseReady, so both searches below run
        // on a ready database.
        CityDatabase.state = 0;
        TestServer.await(() -> CityDatabase.getInstance().isDatabaseReady());
        // Paris is added without the current flag and Tokyo with it, so the stored order is Paris
        // then Tokyo and only Tokyo becomes the current city.
        pick("Paris", false);
        pick("Tokyo", true);
        List<String> added = new ArrayList<String>();
        // getAllWeatherInfos is iterated as plain Objects, hence the casts to WeatherInfo.
        for (Object w : WeatherManager.getInstance().getAllWeatherInfos()) {
            added.add(((WeatherInfo) w).city + ", " + ((WeatherInfo) w).country);
        }
        assertEquals(List.of("Paris, France", "Tokyo, Japan"), added);
        CityInfo current = LocationManager.getInstance().getCurrentCity(app);
        assertEquals("Tokyo, Japan", current.name + ", " + current.country);
    }

    /**
     * Builds a WeatherInfo with only city and country, hosts its page in a bare Activity and
     * clicks the refresh icon. The icon's animation going back to null is taken as the end of the
     * fetch.
     */
    static WeatherPageView refreshedPage(String city, String country) throws Exception {
        WeatherInfo info = new WeatherInfo();
        info.city = city;
        info.country = country;
        WeatherPageView page = new WeatherPageView(Robolectric.buildActivity(Activity.class).setup().get(), info);
        page.getRootView().findViewById(R.id.refresh_icon).performClick();
        TestServer.await(() -> page.refreshIcon.getAnimation() == null);
        return page;
    }

    @Test
    public void pageShowsStubWeatherAndForecastThenFahrenheitInPageAndGraph() throws Exception {
        WeatherPageView page = refreshedPage("Paris", "France");
        int f = stubCondition("Paris, France").getInt("temp");
        // Expected Celsius uses truncating integer division: 77°F gives (77-32)*5/9 = 25, so
        // "25℃"; 30°F gives -10/9, which is -1 in Java.
        assertEquals((f - 32) * 5 / 9 + "℃", page.temperatureText.getText().toString());
        // The forecast container must hold five rows.
        assertEquals(5, ((android.view.ViewGroup) page.getRootView().findViewById(R.id.forecast_container)).getChildCount());

        // Storing 0 under temperature_unit and refreshing switches the page to ℉, as the next
        // assert checks.
        PrefUtils.putInt(app, "temperature_unit", 0);
        page.refresh();
        int c = Integer.parseInt(page.weather.tempC), high = Integer.parseInt(page.weather.tempHigh);
        // Fahrenheit is derived back from the page's stored Celsius string, not from the stub:
        // tempC "25" gives (int)(25*1.8+32) = 77, so "77℉".
        assertEquals((int) (c * 1.8 + 32) + "℉", page.temperatureText.getText().toString());
        LineGraphicView graph = page.getRootView().findViewById(R.id.linegraphicview);
        // The graph adds its labels as children after the refresh; waiting for 10 covers a low and
        // a high label for each of the five days.
        TestServer.await(() -> graph.getChildCount() >= 10);
        // labels are added low, high for each day
        assertEquals((int) (high * 1.8 + 32) + "°", ((TextView) graph.getChildAt(1)).getText().toString());
    }

    @Test
    public void unknownCityPageStaysUnknownAndIsNotStored() throws Exception {
        WeatherPageView page = refreshedPage("Atlantis", "Nowhere");
        // A city the stub does not know leaves the temperature at "0" and the range at the unKnow
        // string, and nothing is stored.
        assertEquals("0", page.temperatureText.getText().toString());
        assertEquals(app.getString(R.string.unKnow), page.temperatureRangeText.getText().toString());
        assertTrue(WeatherManager.getInstance().getAllWeatherInfos().isEmpty());
    }

    @Test
    public void currentAndPageFetchesKeepTheirOwnReplyAndTheHomeIconsCity() throws Exception {
        // Tokyo becomes the saved current city that updateCurrentWeather fetches for.
        LocationManager.getInstance().saveCurrentCity(app, "Tokyo", "Japan");
        List<String> replies = new ArrayList<String>();
        WeatherManager m = WeatherManager.getInstance();
        // Each Handler appends its tag and the msg.what it receives, so the replies show which
        // caller was answered with which code.
        Handler page = new Handler(Looper.getMainLooper(), msg -> replies.add("page " + msg.what));
        m.updateCurrentWeather(app, new Handler(Looper.getMainLooper(), msg -> replies.add("home " + msg.what)), 6);
        m.updateWeatherAsync("Paris", "France", page, 4);
        // The home fetch and the first page fetch run together; the second page fetch starts only
        // after both replied.
        TestServer.await(() -> replies.size() == 2);
        m.updateWeatherAsync("Paris", "France", page, 4);
        TestServer.await(() -> replies.size() == 3);
        // Sorting removes the undefined arrival order of the concurrent replies before the
        // compare.
        Collections.sort(replies);
        assertEquals(List.of("home 6", "page 4", "page 4"), replies);
        // The current weather still carries Tokyo's stub Fahrenheit temperature, so the Paris page
        // fetches did not overwrite it.
        assertEquals(stubCondition("Tokyo, Japan").getString("temp"), m.getCurrentWeatherInfo(app).tempF);
    }

    @Test
    public void aFailedCurrentFetchKeepsTheHomeIconsLastWeather() throws Exception {
        LocationManager.getInstance().saveCurrentCity(app, "Tokyo", "Japan");
        List<Integer> replies = new ArrayList<Integer>();
        Handler home = new Handler(Looper.getMainLooper(), msg -> replies.add(msg.what));
        WeatherManager.getInstance().updateCurrentWeather(app, home, 6);
        TestServer.await(() -> replies.size() == 1);
        // the weather service is down: its address answers 404 with a text page
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, server.getBaseUrl() + "/down");
        // Even against the failing address the fetch still answers the Handler, which makes the
        // reply count reach 2.
        WeatherManager.getInstance().updateCurrentWeather(app, home, 6);
        TestServer.await(() -> replies.size() == 2);
        // Restores the base URL property so later code reaches the working stub again.
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, server.getBaseUrl());
        // read again, as after a restart
        ReflectionHelpers.setStaticField(WeatherManager.class, "instance", null);
        // After the reset the stored current weather is still Tokyo's value from the first,
        // successful fetch.
        assertEquals(stubCondition("Tokyo, Japan").getString("temp"), WeatherManager.getInstance().getCurrentWeatherInfo(app).tempF);
    }

    /**
     * Geocoder shadow that always returns one English Address with country France. Its locality is
     * Paris only for latitudes strictly between 48 and 49 and "Elsewhere" otherwise; longitude and
     * max are ignored.
     */
    @Implements(Geocoder.class)
    public static class ParisGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address a = new Address(Locale.ENGLISH);
            a.setLocality(latitude > 48 && latitude < 49 ? "Paris" : "Elsewhere");
            a.setCountryName("France");
            return List.of(a);
        }
    }

    @Test
    @Config(shadows = ParisGeocoder.class)
    public void locationFindsTheCityThroughLocationServiceAndGeocoder() throws Exception {
        LocationManager lm = LocationManager.getInstance();
        // Before any location is known, the current city's name is "Unknown".
        assertEquals("Unknown", lm.getCurrentCity(app).name);
        // The fine-location permission is granted and a network fix at 48.86, 2.35 with the
        // current time is simulated, so the shadow geocoder maps it to Paris.
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location("network");
        here.setLatitude(48.86);
        here.setLongitude(2.35);
        here.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        List<Integer> replies = new ArrayList<Integer>();
        // requestLocation must answer the given Handler exactly once with what 5, and the found
        // city must be Paris, France.
        lm.requestLocation(new Handler(Looper.getMainLooper(), msg -> replies.add(msg.what)), 5);
        TestServer.await(() -> !replies.isEmpty());
        assertEquals(List.of(5), replies);
        CityInfo found = lm.getLocationCity(app);
        assertEquals("Paris, France", found.name + ", " + found.country);
    }

    /**
     * Same truncating conversion as the other expectations: a "low" of 50 gives 18*5/9 = 10.
     */
    static int celsius(JSONObject o, String key) throws Exception {
        return (o.getInt(key) - 32) * 5 / 9;
    }

    /**
     * Stores two cities with empty weather, opens WeatherDetailActivity and polls until both pages
     * have a tempC. This shows that each page fetched on its own. The controller is returned so
     * callers can pause and resume the activity.
     */
    static ActivityController<WeatherDetailActivity> openPagesOfTwoAddedCities() throws Exception {
        WeatherManager.getInstance().saveEmptyWeather("Paris", "France");
        WeatherManager.getInstance().saveEmptyWeather("Tokyo", "Japan");
        ActivityController<WeatherDetailActivity> detail = Robolectric.buildActivity(WeatherDetailActivity.class).setup();
        WeatherDetailActivity a = detail.get();
        TestServer.await(() -> a.pageItems.get(0).weather.tempC != null && a.pageItems.get(1).weather.tempC != null);
        return detail;
    }

    @Test
    public void weatherPagesShowEachCityPageThroughWithTheIndicatorAndRefreshTogether() throws Exception {
        WeatherDetailActivity a = openPagesOfTwoAddedCities().get();
        View pager = a.findViewById(R.id.weather_city_names);
        ViewGroup dots = a.findViewById(R.id.index_container);
        String[] places = {"Paris, France", "Tokyo, Japan"};
        for (int i = 0; i < 2; i++) {
            JSONObject item = stubItem(places[i]), today = item.getJSONArray("forecast").getJSONObject(0);
            WeatherPageView page = a.pageItems.get(i);
            assertEquals(celsius(item.getJSONObject("condition"), "temp") + "℃", page.temperatureText.getText().toString());
            assertEquals(celsius(today, "low") + "℃~" + celsius(today, "high") + "℃", page.temperatureRangeText.getText().toString());
            assertEquals(places[i].split(",")[0], a.weatherText.getText().toString());
            // The indicator dot at the current page index must use the selected drawable.
            assertEquals(R.drawable.banner_index_select, shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
            // swipe to the next page; the test draws the frames that settle it
            long t = SystemClock.uptimeMillis();
            // Swipe from right to left: down at x 300, then moves at 210, 120 and 30, 20 ms apart,
            // and up at x 20 at 80 ms. A second of looper time and one draw follow.
            for (int x = 0; x < 4; x++) {
                pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * x, x == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 300 - 90 * x, 100, 0));
            }
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 20, 100, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            pager.getRootView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
        // both pages fetch again at once, and each hears its own reply
        a.pageItems.get(0).refreshIcon.performClick();
        // Page 0 refreshes through its icon and page 1 through its retry button, both before
        // either reply arrives.
        a.pageItems.get(1).getRootView().findViewById(R.id.retry_update_btn).performClick();
        TestServer.await(() -> a.pageItems.get(0).refreshIcon.getAnimation() == null && a.pageItems.get(1).refreshIcon.getAnimation() == null);
        assertEquals(null, a.pageItems.get(0).refreshIcon.getAnimation());
        assertEquals(null, a.pageItems.get(1).refreshIcon.getAnimation());
    }

    @Test
    public void settingsDeleteACityAndSwitchTheUnitThroughTheSingleSelectScreen() throws Exception {
        ActivityController<WeatherDetailActivity> detail = openPagesOfTwoAddedCities();
        WeatherDetailActivity a = detail.get();
        // The settings button starts SettingWeatherActivity; the test builds it from the intent
        // the detail activity started.
        a.findViewById(R.id.settings_weather).performClick();
        ActivityController<SettingWeatherActivity> settings =
                Robolectric.buildActivity(SettingWeatherActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        SettingWeatherActivity s = settings.get();
        ListView cities = s.findViewById(R.id.city_list);
        // The city icon on the first row (Paris) deletes that city. After a second of looper time
        // Tokyo is first and one stored weather remains.
        cities.getChildAt(0).findViewById(R.id.city_icon).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Tokyo", ((TextView) cities.getChildAt(0).findViewById(R.id.city_name)).getText().toString());
        assertEquals(1, WeatherManager.getInstance().getAllWeatherInfos().size());

        s.findViewById(R.id.weather_unit).performClick();
        // The unit button starts SingleSelectActivity; its first row is ℉, and clicking it must
        // finish the picker.
        SingleSelectActivity pick = Robolectric.buildActivity(SingleSelectActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
        ListView units = pick.findViewById(R.id.list);
        assertEquals("℉", ((TextView) units.getChildAt(0).findViewById(R.id.title)).getText().toString());
        units.getChildAt(0).performClick();
        assertTrue(pick.isFinishing());
        // Pausing and resuming the settings screen makes it show the newly chosen unit.
        settings.pause().resume();
        assertEquals("℉", ((TextView) s.findViewById(R.id.weather_unit_value)).getText().toString());

        s.findViewById(R.id.back).performClick();
        assertTrue(s.isFinishing());
        // Resuming the detail activity leaves one page, showing Fahrenheit computed from its
        // stored Celsius value.
        detail.pause().resume();
        WeatherPageView page = a.pageItems.get(0);
        assertEquals(1, a.pageItems.size());
        assertEquals((int) (Integer.parseInt(page.weather.tempC) * 1.8 + 32) + "℉", page.temperatureText.getText().toString());
    }
}
