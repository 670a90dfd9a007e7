/*
 * Runs launcher UI work for message codes posted to the launcher's handler: app loading, theme
 * reloads, notification badges, location and weather updates, the one-time touch guide and
 * new-theme notices. Location handling reconciles the saved current city with the located city and
 * asks for weather, whose reply comes back on the same handler as code 6.
 */
package com.welrovan.ilauncher.new_;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welrovan.ilauncher.new_.data.BadgeInfo;
import com.welrovan.ilauncher.new_.data.CityInfo;
import com.welrovan.ilauncher.new_.data.LocationManager;
import com.welrovan.ilauncher.new_.data.WeatherManager;
import com.welrovan.ilauncher.new_.utils.PrefUtils;
import com.welrovan.ilauncher.new_.utils.ScreenUtils;

class LauncherHandler extends Handler {
    final Launcher launcher;

    LauncherHandler(Launcher topLevel) {
        super();
        launcher = topLevel;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        BadgeInfo info;

        switch (msg.what) {
            case 1: // apps loaded
                launcher.onLoadAppComplete();
                break;

            // Re-enables the application and refreshes layout metrics, then recreates the activity
            // so it is rebuilt with them.
            case 4: // theme changed
                LaucherApplication.getInstance().setEnabled(true);
                ScreenUtils.updateLayoutMetrics();
                launcher.recreate();
                break;

            case 2: { // notification badge update
                // The message must carry a BadgeInfo, and its count is set on the workspace for
                // that package.
                info = (BadgeInfo) msg.obj;
                Log.e(launcher.TAG, "MSG_NOTIFICATION_UPDATE  pkg=" + info.packageName + ", count=" + info.count);
                launcher.workSpace.setBadgeCount(info.count, info.packageName);
            }
            break;

            case 3: // notification counts reset
                launcher.workSpace.resetItemStates();
                break;

            case 5: { // location changed
                CityInfo currentCity = LocationManager.getInstance().getCurrentCity(launcher);
                CityInfo cityInfo = LocationManager.getInstance().getLocationCity(launcher);
                Log.e("Location", "Launcher Current city=" + currentCity.name + "||country=" + currentCity.country);
                Log.e("Location", "Launcher location city=" + cityInfo.name + "||country=" + cityInfo.country);

                // When no city is saved yet, the located city becomes the current one. It is both
                // saved and copied into currentCity for the checks below.
                if ((currentCity.name == null) && (cityInfo.name != null) && (cityInfo.country != null)) {
                    LocationManager.getInstance().saveCurrentCity(launcher, cityInfo.name, cityInfo.country);
                    currentCity.name = new String(cityInfo.name);
                    currentCity.country = new String(cityInfo.country);
                }

                if (currentCity.name != null) {
                    launcher.lastLocation = new String(currentCity.name);
                }
                // The weather result is posted back as code 6, which is handled below by calling
                // onLeaveFeed on the workspace.
                WeatherManager.getInstance().updateCurrentWeather(launcher, launcher.handler, 6);
                // Example: a saved "Paris" with a located "Lyon" asks the user through a dialog. A
                // saved "Unknown" with a located "Lyon" saves Lyon without asking and requests the
                // location again, whose result returns as code 5.
                if (currentCity.name != null && !currentCity.name.equals("Unknown") && cityInfo.name != null && !currentCity.name.equals(cityInfo.name)) {
                    launcher.showLocationDialog(cityInfo.name);
                } else if (currentCity.name != null
                        && currentCity.name.equals("Unknown")
                        && cityInfo.name != null
                        && !currentCity.name.equals(cityInfo.name)) {
                    LocationManager.getInstance().saveCurrentCity(launcher, cityInfo.name, cityInfo.country);
                    LocationManager.getInstance().requestLocation(launcher.handler, 5);
                }
                launcher.checkSwitchOs9Theme();
                break;
            }
            case 6: // weather updated
                launcher.workSpace.onLeaveFeed();
                break;

            case 7: // show touch guide once
                // The flag is set after the guide starts, so the guide opens only while the stored
                // preference is false.
                if (!PrefUtils.getBoolean(launcher, "GuideTouch", false)) {
                    Intent intent = new Intent(launcher, GuideTouchActivity.class);
                    launcher.startActivity(intent);
                    PrefUtils.putBoolean(launcher, "GuideTouch", true);
                }
                break;

            case 8: // new theme available
                // Broadcasts notifications only when ThemeActivity reports a new theme.
                if (ThemeActivity.hasNewTheme()) {
                    launcher.sendNotificationBroadcasts();
                }
                break;
        }
    }
}
