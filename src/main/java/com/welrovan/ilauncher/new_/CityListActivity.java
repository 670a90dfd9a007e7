package com.welrovan.ilauncher.new_;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.welrovan.ilauncher.new_.data.CityInfo;

import java.util.ArrayList;

public class CityListActivity extends Activity implements View.OnClickListener {
    ArrayList cities;
    View clearButton;
    private ListView cityList;
    boolean showCurrentCity = false;
    LayoutInflater inflater;
    private EditText searchBox;
    Object lock = new Object();
    ArrayList<CityInfo> filteredCities = new ArrayList<CityInfo>();
    private CityListAdapter adapter;
    private final int spanLarge = 6;
    private final int spanSmall = 7;
    Handler handler = new CityListHandler(this);

    TextWatcher textWatcher = new CitySearchWatcher(this);
    View.OnClickListener clickListener = new CityClickListener(this);

    private void initViews() {
        findViewById(R.id.btn_close).setOnClickListener(this);
        cityList = (ListView) findViewById(R.id.list);
        adapter = new CityListAdapter(this);
        cityList.setAdapter(adapter);
        inflater = LayoutInflater.from(this);
        searchBox = (EditText) findViewById(R.id.search_box);
        searchBox.addTextChangedListener(textWatcher);
        clearButton = findViewById(R.id.search_clear);
        clearButton.setOnClickListener(this);
    }

    /**
     * Every call starts a new thread. Nothing here stops or waits for an earlier search.
     */
    final void searchCities(String query) {
        new CityLoadThread(this, query).start();
    }

    final void refreshList() {
        // Clear, copy and notify all run under lock, so code synchronizing on the same object
        // never sees a half-filled filteredCities. A null cities leaves the list empty. The
        // adapter is notified here, so this must run on the main thread.
        synchronized (lock) {
            filteredCities.clear();
            if (cities != null) {
                filteredCities.addAll(cities);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            finish();
        } else if (id == R.id.search_clear) {
            // setText fires the TextWatcher like any typed edit.
            searchBox.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.d("Activity", this.getClass().getName().toString());
        setContentView(R.layout.city_list_layout);
        // A missing extra means false.
        showCurrentCity = this.getIntent().getBooleanExtra("SET_CURRENT_CITY", false);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityTracker.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.onResume(this);
    }
}
