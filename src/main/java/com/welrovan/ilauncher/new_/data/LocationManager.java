package com.welrovan.ilauncher.new_.data;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.welrovan.ilauncher.new_.LaucherApplication;
import com.welrovan.ilauncher.new_.utils.PrefUtils;

import java.util.List;
import java.util.Locale;

/**
 * The weather's current city, kept in preferences, and the city found from the device location.
 */
public class LocationManager implements LocationListener, Runnable {
    private static LocationManager instance;
    /** The located city; its fields stay null until a location was resolved. */
    private volatile CityInfo locationCity = new CityInfo();
    private Location location;
    private Handler replyHandler;
    private int replyWhat;
    private boolean requesting;

    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    /**
     * A new object on every call; name and country are "Unknown" while no city is saved.
     */
    public CityInfo getCurrentCity(Context context) {
        CityInfo city = new CityInfo();
        city.name = PrefUtils.getString(context, "current_city", "Unknown");
        city.country = PrefUtils.getString(context, "current_country", "Unknown");
        return city;
    }

    public CityInfo getLocationCity(Context context) {
        return locationCity;
    }

    public void saveCurrentCity(Context context, String city, String country) {
        PrefUtils.putString(context, "current_city", city);
        PrefUtils.putString(context, "current_country", country);
    }

    /**
     * Locates the device in the background and then sends what to the handler, whether or not a
     * city was found. Only one request runs at a time; a second one only redirects the reply.
     */
    public synchronized void requestLocation(Handler handler, int what) {
        replyHandler = handler;
        replyWhat = what;
        if (!requesting) {
            requesting = true;
            new Thread(this).start();
        }
    }

    /**
     * Takes the newest last known location, or waits up to 30 s for a new one, and names its city
     * in English, as the city database and the weather service do.
     */
    public void run() {
        Context context = LaucherApplication.getInstance();
        android.location.LocationManager lm = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                Location found = null;
                List<String> enabled = lm.getProviders(true);
                for (String provider : enabled) {
                    Location l = lm.getLastKnownLocation(provider);
                    if (l != null && (found == null || l.getTime() > found.getTime())) {
                        found = l;
                    }
                }
                String provider = enabled.contains("network") ? "network" : enabled.contains("gps") ? "gps" : null;
                if (found == null && provider != null) {
                    synchronized (this) {
                        location = null;
                        lm.requestSingleUpdate(provider, this, Looper.getMainLooper());
                        wait(30000);
                        found = location;
                    }
                    lm.removeUpdates(this);
                }
                if (found != null) {
                    List<Address> addresses = new Geocoder(context, Locale.ENGLISH).getFromLocation(found.getLatitude(), found.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address a = addresses.get(0);
                        CityInfo city = new CityInfo();
                        city.name = a.getLocality() != null ? a.getLocality() : a.getSubAdminArea() != null ? a.getSubAdminArea() : a.getAdminArea();
                        city.country = a.getCountryName();
                        locationCity = city;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (this) {
            requesting = false;
            replyHandler.sendEmptyMessage(replyWhat);
        }
    }

    public synchronized void onLocationChanged(Location l) {
        location = l;
        notifyAll();
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onProviderDisabled(String provider) {
    }
}
