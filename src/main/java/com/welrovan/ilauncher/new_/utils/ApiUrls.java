package com.welrovan.ilauncher.new_.utils;

import android.content.Context;

/**
 * The app's server endpoints and build constants. Every URL is built from one base, read from the
 * system property {@link #BASE_URL_PROPERTY}; tests and the start point it at the stub server.
 */
public class ApiUrls {

    public static final String BASE_URL_PROPERTY = "ilauncher.api.base";
    public static final String DEFAULT_BASE_URL = "http://api.launcher.example";

    public static final String CHANNEL = "local";
    public static final String MARKET_PACKAGE = "com.android.vending";
    public static final String DEFAULT_AD_SOURCE = "Inmobi";
    public static final String PACKAGE_OS9 = "com.welrovan.ilauncher.new_";
    public static final String PACKAGE_I9 = "com.welrovan.ilauncher.i9";
    public static final String PACKAGE_I10 = "com.welrovan.ilauncher.i10";
    public static final String BUNDLED_THEME_FILE = "default.theme";
    public static final String BUNDLED_THEME_NAME = "default";

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    public static int getFolderBgAlpha() {
        return 100;
    }

    public static int getFolderIconAlpha() {
        return 80;
    }

    public static String getUpdateUrl() { return getBaseUrl() + "/api/upgrade"; }
    public static String getConfigUrl() { return getBaseUrl() + "/api/config"; }
    public static String getFeedbackUrl() { return getBaseUrl() + "/api/feedback/submit"; }
    public static String getUserFeedbackListUrl() { return getBaseUrl() + "/api/feedback/list"; }
    public static String getThemeListUrl() { return getBaseUrl() + "/api/theme/list"; }
    public static String getThemeDetailUrl() { return getBaseUrl() + "/api/theme/detail"; }
    public static String getCheckNewThemesUrl() { return getBaseUrl() + "/api/theme/check"; }
    public static String getWallpaperCategoriesUrl() { return getBaseUrl() + "/api/wallpaper/categories"; }
    public static String getCategoryWallpapersUrl() { return getBaseUrl() + "/api/wallpaper/list"; }
    public static String getInnerAppInfoUrl() { return getBaseUrl() + "/api/app/inner"; }
    public static String getMenuReportUrl() { return getBaseUrl() + "/api/menu/report"; }
    public static String getUploadDeviceInfoUrl() { return getBaseUrl() + "/api/device/upload"; }
    public static String getUploadInfoUrl() { return getBaseUrl() + "/api/info/upload"; }
    public static String getAdServerUrl() { return getBaseUrl() + "/api/ad/native"; }
    public static String getAdClickUrl() { return getBaseUrl() + "/link/adclick/"; }
    public static String getWeatherUrl() { return getBaseUrl() + "/yql"; }
    public static String getCityDatabaseUrl() { return getBaseUrl() + "/files/city.db"; }

    public static String getPromoteUrl(Context context) {
        return getBaseUrl() + "/api/app/promote?package=" + context.getPackageName();
    }

    public static String getAdSourceUrl(Context context) {
        return getBaseUrl() + "/api/ad/source?package=" + context.getPackageName();
    }

    public static String getClubUrl() { return getBaseUrl() + "/web/club"; }
    public static String getWp8ThemeUrl() { return getBaseUrl() + "/web/wp8"; }
    public static String getPhoneThemeUrl() { return getBaseUrl() + "/web/phone-theme"; }
    public static String getMagazineReaderUrl() { return getBaseUrl() + "/web/magazine"; }
    public static String getFirstLinkUrl() { return getBaseUrl() + "/web/link1"; }
    public static String getSecondLinkUrl() { return getBaseUrl() + "/web/link2"; }
    public static String getThirdLinkUrl() { return getBaseUrl() + "/web/link3"; }
    public static String getWebUrl() { return getBaseUrl() + "/web/market"; }
}
