package com.welrovan.ilauncher.new_.data;

public class PreferenceKeys {
    /** Preference holding the URL the city database is downloaded from. */
    public static final String cityDbPathKey = "city_db_path";
}
