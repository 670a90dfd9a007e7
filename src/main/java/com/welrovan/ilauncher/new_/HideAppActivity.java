package com.welrovan.ilauncher.new_;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovan.ilauncher.new_.data.HiddenAppManager;
import com.welrovan.ilauncher.new_.data.AppLoader;
import com.welrovan.ilauncher.new_.data.LauncherItem;

import java.util.ArrayList;

/**
 * Shows either launcher apps or hidden apps in one list. showingHidden says which, and apps holds
 * the rows of the current view.
 */
public class HideAppActivity extends Activity implements View.OnClickListener {
    private final String tag = HideAppActivity.class.getSimpleName();
    boolean showingHidden;
    TextView emptyView;
    boolean appsChanged;
    HideAppAdapter adapter;
    private ListView appList;
    LayoutInflater inflater;
    private Button showVisibleButton;
    private Button showHiddenButton;
    boolean listenToChecks = true;
    ArrayList apps = new ArrayList();
    ArrayList<LauncherItem> allApps = new ArrayList<LauncherItem>();
    private final int pageSize = 1;
    private Handler handler = new HideAppHandler(this);
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new HideAppCheckListener(this);

    private void initViews() {
        inflater = LayoutInflater.from(this);
        appList = (ListView) findViewById(R.id.list);
        adapter = new HideAppAdapter(this);
        appList.setAdapter(adapter);
        appList.setDividerHeight(1);
        emptyView = (TextView) findViewById(R.id.empty);
        showVisibleButton = (Button) findViewById(R.id.visible_app);
        showVisibleButton.setOnClickListener(this);
        showHiddenButton = (Button) findViewById(R.id.hidden_app);
        showHiddenButton.setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        // showingHidden starts false, so this first load matches the button that onResume selects.
        loadVisibleApps();
    }

    private void showVisibleApps() {
        showingHidden = false;
        emptyView.setVisibility(View.GONE);
        loadVisibleApps();
        updateToggleButtons();
    }

    private void showHiddenApps() {
        showingHidden = true;
        loadHiddenApps();
        updateToggleButtons();
    }

    private void updateToggleButtons() {
        // listenToChecks is false only while the buttons are set here and is true at all other
        // times.
        listenToChecks = false;
        if (showingHidden) {
            showVisibleButton.setSelected(false);
            showHiddenButton.setSelected(true);
        } else {
            showVisibleButton.setSelected(true);
            showHiddenButton.setSelected(false);
        }
        listenToChecks = true;
    }

    private void loadVisibleApps() {
        // apps is refilled as a copy. The list refresh comes later from handler message 1, not in
        // this call.
        apps.clear();
        apps.addAll(AppLoader.getInstance().getAllApps());
        handler.sendEmptyMessage(1);
    }

    final void loadHiddenApps() {
        apps.clear();
        apps.addAll(HiddenAppManager.getInstance().getHiddenAppItems());
        Log.e("click", "HiddenApps()=" + HiddenAppManager.getInstance().getHiddenAppItems().size());
        handler.sendEmptyMessage(1);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            finish();
        } else if (id == R.id.visible_app) {
            showVisibleApps();
        } else if (id == R.id.hidden_app) {
            showHiddenApps();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hideapp_layout);
        Log.d("Activity", this.getClass().getName().toString());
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

        // The launcher gets RESET_ACTION only when apps changed. onResume resets the flag, so each
        // visit reports only its own changes.
        if (appsChanged) {
            sendBroadcast(new Intent(Launcher.RESET_ACTION));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.onResume(this);
        appsChanged = false;
        // Reapplies the toggle state for showingHidden and redraws the rows on return.
        updateToggleButtons();
        adapter.notifyDataSetChanged();
    }
}
