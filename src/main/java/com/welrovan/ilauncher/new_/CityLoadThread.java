/*
 * Searches the city database for one name off the UI thread, stores the matches in the activity's
 * cities field while holding activity.lock, and reports back through the activity's handler.
 */
package com.welrovan.ilauncher.new_;

import com.welrovan.ilauncher.new_.data.CityDatabase;

class CityLoadThread extends Thread {
    final CityListActivity activity;
    final String cityName;

    CityLoadThread(CityListActivity topLevel, String name) {
        super();
        activity = topLevel;
        cityName = name;
    }

    @Override
    public void run() {
        synchronized (activity.lock) {
            try {
                activity.cities = CityDatabase.getInstance().searchCities(cityName);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed search sends 7 and then still sends 6, so cities keeps its previous
                // value when the list refreshes.
                activity.handler.sendEmptyMessage(7);
            }
            activity.handler.sendEmptyMessage(6);
        }
    }
}
