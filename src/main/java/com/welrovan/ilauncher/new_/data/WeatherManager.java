/*
 * Fetches weather for the device's current city and for other cities, caches each reply, and
 * parses it into WeatherInfo objects for the launcher. updateCurrentWeather and updateWeatherAsync
 * start worker threads that call fetchWeather. fetchWeather stores the reply through saveWeather,
 * also writes it to a file for the current city, and then notifies a Handler. Readers parse the
 * data back from those stores: getCurrentWeatherInfo reads the file, and the city getters read
 * WeatherDao rows. One singleton is shared, and its handler fields, forecast list and current
 * object are state shared across these threads.
 */
package com.welrovan.ilauncher.new_.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;

import com.welrovan.ilauncher.new_.LaucherApplication;
import com.welrovan.ilauncher.new_.R;
import com.welrovan.ilauncher.new_.utils.ApiUrls;
import com.welrovan.ilauncher.new_.utils.HttpUtil;
import com.welrovan.ilauncher.new_.utils.StoragePaths;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds weather state for the launcher. Weather for the current location is kept in a local file.
 * Weather for other cities is kept in WeatherDao rows keyed by city and country. Each refresh
 * kind keeps its own message code.
 */
public class WeatherManager {
    private static WeatherManager instance;

    private static String TAG = WeatherManager.class.getSimpleName();

    /**
     * Maps a condition code string to a drawable id and is filled once by initIconCodes in the
     * constructor. A code that is absent, such as "25", gives -1 from getIconResId and the unknown
     * icon from getWeatherIcon.
     */
    private Map iconCodeMap;

    /**
     * Handler and message code for the pending current-location refresh. If a second
     * updateCurrentWeather runs before the first fetch ends, it replaces the handler; whichever
     * fetch finishes first sends to the newer handler and clears it, so the other sends nothing. A
     * call that returns early for lack of a city still leaves its handler set for the next fetch.
     */
    private Handler currentHandler;
    private int currentMessageWhat;

    /**
     * Filled by loadWeatherFile with the current city's forecast. getForecastList returns this
     * same list, so it reflects the last getCurrentWeatherInfo call.
     */
    private ArrayList forecastList;
    private WeatherInfo lastParsedWeather;
    /**
     * Reused across getCurrentWeatherInfo calls; its fields are overwritten in place, so holders
     * of the returned object see later updates.
     */
    private WeatherInfo currentWeather;
    /**
     * Holds the per-city rows; the constructor needs the application instance to create it.
     */
    private WeatherDao weatherDatabase;

    public WeatherManager() {
        iconCodeMap = new HashMap();
        forecastList = new ArrayList();
        initIconCodes();

        currentWeather = new WeatherInfo();
        weatherDatabase = new WeatherDao(LaucherApplication.getInstance());
    }

    /**
     * Decodes the bitmap from the resource drawable, which must be a BitmapDrawable for the cast
     * to work. Example: code "25" has no entry, so the weather_unknown drawable is used.
     */
    private Bitmap getWeatherIcon(Context context, String typeCode) {
        Bitmap bitmap = null;
        Log.e(TAG, "getWeatherIcon code=" + typeCode);
        // fallback icon for codes without a mapping
        int res = R.drawable.weather_unknown;
        Integer code = (Integer) iconCodeMap.get(typeCode);
        Log.e(TAG, "getWeatherIcon in=" + code);
        if (code != null) {
            res = code.intValue();
        }

        BitmapDrawable d = (BitmapDrawable)context.getResources().getDrawable(res);
        bitmap = d.getBitmap();
        return bitmap;
    }

    /**
     * Creates the shared instance on the first call. The constructor reads the application
     * instance, so the application must already exist.
     */
    public static WeatherManager getInstance() {
        if (instance == null) {
            instance = new WeatherManager();
        }
        return instance;
    }

    /**
     * Query-string template: the first %s takes the URL-encoded query and the second takes the
     * encoded table store name.
     */
    String yqlUrlFormat = "?q=%s&format=json&env=%s";
    /**
     * Example: city Paris and country France give text="Paris, France" inside the place lookup.
     */
    String yqlQueryFormat = "select * from weather.forecast where woeid in (select woeid from geo.places(1) where text=\"%s, %s\")";
    String yqlTableName = "store://datatables.org/alltableswithkeys";
    /**
     * A reply whose results is the string null; parseWeather turns it into a WeatherInfo that
     * carries only city and country.
     */
    String emptyResponseJson = "{\"query\":{\"count\":0,\"created\":\"2016-05-18T08:40:40Z\",\"lang\":\"en-US\",\"results\":\"null\"}}";

    /**
     * Runs on a worker thread and blocks on the HTTP call. Each handler is cleared after its one
     * message, so a request notifies at most once. A city's fetch replies to the handler it came with.
     */
    void fetchWeather(boolean current, String city, String country, Handler forecastHandler, int forecastMessageWhat) {
        String queryString = String.format(yqlQueryFormat, city, country);
        // Both parts are encoded with the one-argument URLEncoder.encode, which uses the platform
        // default charset.
        String response = HttpUtil.httpGet(ApiUrls.getWeatherUrl() +
                String.format(yqlUrlFormat, URLEncoder.encode(queryString), URLEncoder.encode(yqlTableName)));
        // A null reply stores nothing, yet the handler gets the same empty message as on success,
        // so the message alone does not tell the outcome.
        if (response == null) {
            if (current && currentHandler != null) {
                currentHandler.sendEmptyMessage(currentMessageWhat);
                currentHandler = null;
            }

            // The forecast handler is a parameter, not a field, so nothing is cleared;
            // WeatherRefreshThread passes null for it.
            if (!current && forecastHandler != null) {
                forecastHandler.sendEmptyMessage(forecastMessageWhat);
            }
        } else {
            // saveWeather returns false for a reply that does not parse. The messages below still
            // go out, so the receiver must re-read the stores to learn what changed.
            boolean saved = saveWeather(city, country, response);
            //2 local file, the current location's only, and only a reply that parses
            if (current && saved) saveWeatherFile(response);

            if (current && currentHandler != null) {
                currentHandler.sendEmptyMessage(currentMessageWhat);
                currentHandler = null;
            }

            if (!current && forecastHandler != null) {
                forecastHandler.sendEmptyMessage(forecastMessageWhat);
            }
        }
    }

    /**
     * Returns null on any JSONException. It returns a WeatherInfo with only city and country when
     * results is the string "null", and otherwise a full snapshot whose own forecast list is
     * filled. Temperatures use integer math: 75 F gives (75-32)*5/9 = 215/9 = 23, and 20 F gives
     * -60/9 = -6, truncated toward zero.
     */
    private WeatherInfo parseWeather(String city, String country, String responseJson) {
        WeatherInfo retValue = new WeatherInfo();
        retValue.city = city;
        retValue.country = country;

        try {
            JSONObject jsonObj = new JSONObject(responseJson);
            JSONObject resultObj = jsonObj.getJSONObject("query");
            if (resultObj == null) {
                return null;
            }

            if (resultObj.has("results")) {
                String str = resultObj.getString("results");
                // This check comes before getJSONObject("results"), which would throw on a string
                // value.
                if (str.equals("null")) { // no weather data, only city and country
                    return retValue;
                }
            }

            resultObj = resultObj.getJSONObject("results");
            if (resultObj == null) {
                return null;
            }

            resultObj = resultObj.getJSONObject("channel");
            if (resultObj == null) {
                return null;
            }

            //wind
            if (resultObj.has("wind")) {
                JSONObject windObj = resultObj.getJSONObject("wind");
                retValue.windDir = windObj.getString("direction");
                retValue.windSpeed = windObj.getString("speed");
            }

            // atmosphere
            if (resultObj.has("atmosphere")) {
                JSONObject atmosObj = resultObj.getJSONObject("atmosphere");
                retValue.humidity = atmosObj.getString("humidity");
                retValue.visibility = atmosObj.getString("visibility");
            }

            // astronomy
            if (resultObj.has("astronomy")) {
                JSONObject astroObj = resultObj.getJSONObject("astronomy");
                retValue.sunrise = astroObj.getString("sunrise");
                retValue.sunset = astroObj.getString("sunset");
            }

            resultObj = resultObj.getJSONObject("item");
            if (resultObj == null) {
                return null;
            }

            JSONObject conditionObj = resultObj.getJSONObject("condition");
            if (conditionObj == null) {
                return null;
            }

            // forecast info
            JSONArray forecastArray = resultObj.getJSONArray("forecast");
            if (forecastArray != null) {
                retValue.forecastInfoList.clear();
                for (int i = 0; i < forecastArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) forecastArray.get(i);

                    ForecastInfo forecast = new ForecastInfo();
                    forecast.code = jsonObject.getString("code");
                    forecast.day = jsonObject.getString("day");
                    forecast.date = jsonObject.getString("date");
                    // A high or low that is not an integer string makes Integer.valueOf throw
                    // NumberFormatException, which the JSONException handler here does not catch.
                    forecast.high = String.valueOf((Integer.valueOf(jsonObject.getString("high")).intValue() - 32) * 5 / 9);
                    forecast.low = String.valueOf((Integer.valueOf(jsonObject.getString("low")).intValue() - 32) * 5 / 9);
                    // Day 0 of the forecast doubles as today's high and low on the snapshot.
                    if (i == 0) {
                        retValue.tempHigh = forecast.high;
                        retValue.tempLow = forecast.low;
                    }
                    forecast.text = jsonObject.getString("text");

                    forecast.iconResId = getIconResId(forecast.code);

                    retValue.forecastInfoList.add(forecast);
                }
            }

            // tempC is derived from tempF, so the two always describe the same reading.
            retValue.tempF = conditionObj.getString("temp");
            retValue.tempC = String.valueOf((Integer.valueOf(retValue.tempF).intValue() - 32) * 5 / 9);
            retValue.typeCode = conditionObj.getString("code");
            retValue.iconResId = getIconResId(retValue.typeCode);
            retValue.typeText = conditionObj.getString("text");
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }

        return retValue;
    }

    /**
     * Overwrites the single weather file with the reply bytes in the platform default charset.
     * createNewFile has no effect if the file exists, and FileOutputStream truncates it. Any
     * failure is printed and swallowed, so the caller cannot tell whether the write succeeded.
     */
    private void saveWeatherFile(String responseJson) {
        String filePath = getWeatherFilePath();
        File file = new File(filePath);
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(filePath);
            byte[] data = responseJson.getBytes();
            try {
                fos.write(data);
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the map first, so repeated calls rebuild the same table. Keys are the condition code
     * strings from the reply; "no_data" is an extra key that getCurrentWeatherInfo uses when there
     * is no current data.
     */
    private void initIconCodes() {
        iconCodeMap.clear();
        iconCodeMap.put("0", Integer.valueOf(R.drawable.tornado));
        iconCodeMap.put("1", Integer.valueOf(R.drawable.light_rain_thunder));
        iconCodeMap.put("2", Integer.valueOf(R.drawable.light_rain_thunder));
        iconCodeMap.put("3", Integer.valueOf(R.drawable.heavy_rain_thunder));
        iconCodeMap.put("4", Integer.valueOf(R.drawable.thunderstorms));
        iconCodeMap.put("5", Integer.valueOf(R.drawable.shower_snow));
        iconCodeMap.put("6", Integer.valueOf(R.drawable.shower_snow));
        iconCodeMap.put("7", Integer.valueOf(R.drawable.shower_snow));
        iconCodeMap.put("8", Integer.valueOf(R.drawable.moderate_rain));
        iconCodeMap.put("9", Integer.valueOf(R.drawable.moderate_rain));
        iconCodeMap.put("10", Integer.valueOf(R.drawable.light_rain));
        iconCodeMap.put("11", Integer.valueOf(R.drawable.light_rain));
        iconCodeMap.put("12", Integer.valueOf(R.drawable.light_rain));
        iconCodeMap.put("13", Integer.valueOf(R.drawable.cloudy_1));
        iconCodeMap.put("14", Integer.valueOf(R.drawable.cloudy_1));
        iconCodeMap.put("15", Integer.valueOf(R.drawable.cloudy_1));
        iconCodeMap.put("16", Integer.valueOf(R.drawable.snow));
        iconCodeMap.put("17", Integer.valueOf(R.drawable.heavy_hail));
        iconCodeMap.put("18", Integer.valueOf(R.drawable.shower_snow));
        iconCodeMap.put("19", Integer.valueOf(R.drawable.fog));
        iconCodeMap.put("20", Integer.valueOf(R.drawable.hazy));
        iconCodeMap.put("21", Integer.valueOf(R.drawable.hazy));
        iconCodeMap.put("22", Integer.valueOf(R.drawable.hazy));
        iconCodeMap.put("23", Integer.valueOf(R.drawable.light_rain_thunder));
        iconCodeMap.put("24", Integer.valueOf(R.drawable.height_wind));
        iconCodeMap.put("26", Integer.valueOf(R.drawable.cloudy));
        iconCodeMap.put("27", Integer.valueOf(R.drawable.mostly_cloudy_1));
        iconCodeMap.put("28", Integer.valueOf(R.drawable.mostly_cloudy_1));
        iconCodeMap.put("29", Integer.valueOf(R.drawable.mostly_cloudy_2));
        iconCodeMap.put("30", Integer.valueOf(R.drawable.cloudy));
        iconCodeMap.put("31", Integer.valueOf(R.drawable.clear_night));
        iconCodeMap.put("32", Integer.valueOf(R.drawable.sunny_1));
        iconCodeMap.put("33", Integer.valueOf(R.drawable.clear_night));
        iconCodeMap.put("34", Integer.valueOf(R.drawable.sunny_1));
        iconCodeMap.put("35", Integer.valueOf(R.drawable.duststorm));
        iconCodeMap.put("36", Integer.valueOf(R.drawable.sunny_1));
        iconCodeMap.put("37", Integer.valueOf(R.drawable.thunderstorms_1));
        iconCodeMap.put("38", Integer.valueOf(R.drawable.thunderstorms_1));
        iconCodeMap.put("39", Integer.valueOf(R.drawable.thunderstorms_1));
        iconCodeMap.put("40", Integer.valueOf(R.drawable.moderate_rain));
        iconCodeMap.put("41", Integer.valueOf(R.drawable.duststorm));
        iconCodeMap.put("42", Integer.valueOf(R.drawable.shower_snow));
        iconCodeMap.put("43", Integer.valueOf(R.drawable.duststorm));
        iconCodeMap.put("44", Integer.valueOf(R.drawable.cloudy));
        iconCodeMap.put("45", Integer.valueOf(R.drawable.hail));
        iconCodeMap.put("46", Integer.valueOf(R.drawable.shower_snow));
        iconCodeMap.put("47", Integer.valueOf(R.drawable.shower_snow));
        iconCodeMap.put("no_data", Integer.valueOf(R.drawable.ic_no_weather_info_dot));
    }

    /**
     * A single file under the app's storage directory; every current-location write replaces it.
     */
    private String getWeatherFilePath() {
        return StoragePaths.getFilePath() + File.separator + "weather";
    }

    /**
     * Returns null when the file is absent, unreadable or fails to parse. Unlike parseWeather, it
     * has no check for results being "null", so a stored placeholder-style reply fails at
     * getJSONObject("results") and yields null.
     */
    private WeatherInfo loadWeatherFile() {
        String filePath = getWeatherFilePath();
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        String weatherJsonStr = null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            if (in != null) {
                InputStreamReader input = new InputStreamReader(in);
                BufferedReader buffreader = new BufferedReader(input);
                StringBuilder builder = new StringBuilder();
                String line = "";
                // Blank lines are skipped and the others are joined with no separator.
                while ((line = buffreader.readLine()) != null) {
                    if (line.length() > 0) {
                        builder.append(line);
                    }
                }

                buffreader.close();
                in.close();
                weatherJsonStr = builder.toString();
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, "FileNotFoundException=" + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "IOException=" + e.getMessage());
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException e) {
            }
        }

        Log.e("weather_file", "weather_json=" + weatherJsonStr);
        if (weatherJsonStr == null) {
            return null;
        }

        WeatherInfo retValue = new WeatherInfo();
        try {
            JSONObject jsonObj = new JSONObject(weatherJsonStr);
            JSONObject resultObj = jsonObj.getJSONObject("query");
            if (resultObj == null) {
                return null;
            }

            resultObj = resultObj.getJSONObject("results");
            if (resultObj == null) {
                return null;
            }

            resultObj = resultObj.getJSONObject("channel");
            if (resultObj == null) {
                return null;
            }

            //wind
            if (resultObj.has("wind")) {
                JSONObject windObj = resultObj.getJSONObject("wind");
                retValue.windDir = windObj.getString("direction");
                retValue.windSpeed = windObj.getString("speed");
            }

            // atmosphere
            if (resultObj.has("atmosphere")) {
                JSONObject atmosObj = resultObj.getJSONObject("atmosphere");
                retValue.humidity = atmosObj.getString("humidity");
                retValue.visibility = atmosObj.getString("visibility");
            }

            // astronomy
            if (resultObj.has("astronomy")) {
                JSONObject astroObj = resultObj.getJSONObject("astronomy");
                retValue.sunrise = astroObj.getString("sunrise");
                retValue.sunset = astroObj.getString("sunset");
            }

            resultObj = resultObj.getJSONObject("item");
            if (resultObj == null) {
                return null;
            }

            JSONObject conditionObj = resultObj.getJSONObject("condition");
            if (conditionObj == null) {
                return null;
            }

            // forecast info
            JSONArray forecastArray = resultObj.getJSONArray("forecast");
            if (forecastArray != null) {
                // Clears the shared list before filling it; an exception part-way leaves the
                // entries added so far.
                forecastList.clear();
                for (int i = 0; i < forecastArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) forecastArray.get(i);

                    ForecastInfo forecast = new ForecastInfo();
                    forecast.code = jsonObject.getString("code");
                    forecast.day = jsonObject.getString("day");
                    forecast.date = jsonObject.getString("date");
                    forecast.high = String.valueOf((Integer.valueOf(jsonObject.getString("high")).intValue() - 32) * 5 / 9);
                    forecast.low = String.valueOf((Integer.valueOf(jsonObject.getString("low")).intValue() - 32) * 5 / 9);
                    if (i == 0) {
                        retValue.tempHigh = forecast.high;
                        retValue.tempLow = forecast.low;
                    }
                    forecast.text = jsonObject.getString("text");

                    forecast.iconResId = getIconResId(forecast.code);

                    forecastList.add(forecast);
                }
            }

            retValue.tempF = conditionObj.getString("temp");
            retValue.tempC = String.valueOf((Integer.valueOf(retValue.tempF).intValue() - 32) * 5 / 9);
            retValue.typeCode = conditionObj.getString("code");
            retValue.iconResId = getIconResId(retValue.typeCode);
            retValue.typeText = conditionObj.getString("text");
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }

        lastParsedWeather = retValue;
        return retValue;
    }

    /**
     * Returns -1 for a null or unmapped code; HashMap.get accepts a null key and simply finds
     * nothing.
     */
    public int getIconResId(String typeCode) {
        int result = -1;
        if (iconCodeMap != null) {
            Integer code = (Integer) iconCodeMap.get(typeCode);
            if (code != null) {
                result = code.intValue();
            }
        }
        return result;
    }

    /**
     * Re-reads and re-parses the file on every call, then copies the strings into the shared
     * currentWeather. When the file gives nothing, the earlier temperatures and code stay on the
     * object and only the icon switches to the no_data image.
     */
    public WeatherInfo getCurrentWeatherInfo(Context context) {
        WeatherInfo current = loadWeatherFile();
        if (currentWeather == null) {
            currentWeather = new WeatherInfo();
        }

        if (current != null) {
            Log.e(TAG, "getCurrentWeatherInfo temp=" + current.tempC + ", code=" + current.typeCode);
            // Example: held code "32" and file code "32" skip decoding; file code "26" decodes the
            // cloudy drawable.
            if (!current.typeCode.equals(currentWeather.typeCode)) {
                currentWeather.icon = getWeatherIcon(context, current.typeCode);
            }

            currentWeather.tempC = new String(current.tempC);
            currentWeather.tempF = new String(current.tempF);
            currentWeather.typeCode = new String(current.typeCode);
            currentWeather.typeText = new String(current.typeText);
        }

        if (current == null ||
                (currentWeather.tempC == null || currentWeather.typeCode == null)) {
            currentWeather.icon = getWeatherIcon(context, "no_data");
        }

        return currentWeather;
    }

    /**
     * No row gives a blank WeatherInfo with only city and country. A row that fails to parse gives
     * null; otherwise updateTime comes from the row.
     */
    public WeatherInfo getWeatherInfo(String city, String country) {
        CachedWeather data = weatherDatabase.queryCity(city, country);
        WeatherInfo info;
        if (data == null) {    // city not exists
            info = new WeatherInfo();
            info.city = city;
            info.country = country;
        } else {
            info = parseWeather(city, country, data.data);
            if (info != null) {
                info.updateTime = data.updateTime;
            }
        }

        return info;
    }

    /**
     * Stores the handler before looking up the city, then starts a WeatherRefreshThread and
     * returns at once; the result arrives later as one message. If no city is known, no thread
     * starts and no message is sent.
     */
    public void updateCurrentWeather(Context context, Handler handler, int messageWhat) {
        currentHandler = handler;
        currentMessageWhat = messageWhat;
        CityInfo cityInfo = LocationManager.getInstance().getCurrentCity(context);
        if (cityInfo == null) {
            return;
        }
        WeatherRefreshThread weatherRefreshThread = new WeatherRefreshThread(this, cityInfo);
        weatherRefreshThread.start();
    }

    /**
     * Each call is notified on its own handler, so several pages can refresh at once.
     */
    public void updateWeatherAsync(String city, String country, Handler handler, int messageWhat) {
        WeatherQueryThread weatherQueryThread = new WeatherQueryThread(this, city, country, handler, messageWhat);
        weatherQueryThread.start();
    }

    /**
     * Rejects responses that do not parse, so every stored row parses, the empty placeholder
     * included. Returns whether it was stored.
     */
    public boolean saveWeather(String city, String country, String data) {
        WeatherInfo info = parseWeather(city, country, data);
        if (info == null) {
            return false;
        }

        // Parsing is only a validity check here; saveCity keeps the raw reply, not the parsed
        // object.
        weatherDatabase.saveCity(city, country, data);
        return true;
    }

    /**
     * Returns the live shared list, not a copy, as last filled by loadWeatherFile. It stays empty
     * until getCurrentWeatherInfo has read a file with a forecast array.
     */
    public ArrayList getForecastList() {
        return forecastList;
    }

    /**
     * Writes the fixed placeholder reply without parsing it, so the city's row exists and later
     * reads return a WeatherInfo with just city, country and update time.
     */
    public void saveEmptyWeather(String city, String country) {
        weatherDatabase.saveCity(city, country, emptyResponseJson);
    }

    /**
     * Parses every row and leaves out rows that fail, so the result can be shorter than the table.
     * Each row's raw JSON is logged.
     */
    public ArrayList getAllWeatherInfos() {
        ArrayList retValue = new ArrayList();
        ArrayList<CachedWeather> result = weatherDatabase.queryAllCities();

        for (int i = 0; i < result.size(); i++) {
            CachedWeather cachedWeather = result.get(i);

            WeatherInfo weatherInfo = parseWeather(cachedWeather.city, cachedWeather.country, cachedWeather.data);
            Log.i("parseWeatherJsonData", cachedWeather.city+"||"+cachedWeather.country + "||" + cachedWeather.data);
            if (weatherInfo != null) {
                weatherInfo.updateTime = cachedWeather.updateTime;
                retValue.add(weatherInfo);
            }
        }

        return retValue;
    }

    /**
     * Removes only the city's row; the current-location file is left as it is.
     */
    public void deleteWeather(String city, String country) {
        weatherDatabase.deleteCity(city, country);
    }
}
