package com.welrovan.ilauncher.new_.data;

/**
 * A city as stored in the city database: its bare name and its country.
 */
public class CityInfo {
    public String name;
    public String country;
}
