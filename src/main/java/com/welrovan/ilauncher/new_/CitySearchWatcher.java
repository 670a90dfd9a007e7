package com.welrovan.ilauncher.new_;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Searches the city database as the user types. An empty field clears the list instead, since an
 * empty search would match every city.
 */
class CitySearchWatcher implements TextWatcher {
    final CityListActivity activity;

    CitySearchWatcher(CityListActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        String query = s.toString().trim();
        activity.clearButton.setVisibility(query.length() > 0 ? View.VISIBLE : View.GONE);
        if (query.length() > 0) {
            activity.searchCities(query);
        } else {
            synchronized (activity.lock) {
                activity.cities = null;
                activity.refreshList();
            }
        }
    }
}
