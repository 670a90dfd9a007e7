/*
 * Asks the package manager for activities that handle MAIN/HOME and wraps each one as a
 * DisplayResolveInfo in a list shared with ResolveListAdapter. The chosen entry is started as an
 * explicit component, and then this screen finishes. While alwaysUseOption is set the list is
 * single-choice: a tap only checks a row, and either button starts the checked entry. updateLayout
 * shows the button bar, sizes the window the first time it runs, and points TipOverlay at this
 * app's row and the always button; onDestroy hides that overlay.
 */
package com.welrovan.ilauncher.new_;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovan.ilauncher.new_.widget.TipOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own home chooser, for systems without one: lists the apps that handle HOME and starts
 * the one picked, "always" or "just once". A normal app cannot make its pick the default, so both
 * only start it.
 */
public class ResolverActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    static Resources resources;
    /**
     * Starts true and is cleared the first time updateLayout sees it set, so the window layout is
     * changed only once.
     */
    boolean windowLayoutAffectsChange = true;
    /**
     * When true, a tap only checks a row and the buttons start it. When false, a tap starts the
     * row at once.
     */
    boolean alwaysUseOption = true;
    ResolveListAdapter adapter;
    private IntentListPair resolved;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        PackageManager pm = getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only the activities that declare the DEFAULT category.
        List<ResolveInfo> found = pm.queryIntentActivities(home, PackageManager.MATCH_DEFAULT_ONLY);
        resolved = new IntentListPair(home, new ArrayList<DisplayResolveInfo>());
        for (ResolveInfo ri : found) {
            resolved.list.add(new DisplayResolveInfo(this, ri, ri.loadLabel(pm), ri.activityInfo.packageName, home));
        }
        setContentView(R.layout.resolver_list);
        adapter = new ResolveListAdapter(this, resolved.list);
        listView = (ListView) findViewById(R.id.resolver_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setChoiceMode(alwaysUseOption ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
        findViewById(R.id.button_always).setOnClickListener(this);
        findViewById(R.id.button_once).setOnClickListener(this);
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ResolverLayoutListener(this, this));
    }

    @Override
    protected void onDestroy() {
        TipOverlay.hide();
        super.onDestroy();
    }

    Drawable loadIconForResolveInfo(ResolveInfo ri) {
        return ri.loadIcon(getPackageManager());
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!alwaysUseOption) {
            start(position);
        }
    }

    public void onClick(View v) {
        // Both buttons share this handler, so always and just once act the same. With nothing
        // checked the position is INVALID_POSITION and the click does nothing.
        int position = listView.getCheckedItemPosition();
        if (position != ListView.INVALID_POSITION) {
            start(position);
        }
    }

    private void start(int position) {
        DisplayResolveInfo info = (DisplayResolveInfo) resolved.list.get(position);
        ActivityInfo ai = info.resolveInfo.activityInfo;
        // A copy of the HOME intent is pinned to the picked package and class, and NEW_TASK starts
        // it in its own task.
        startActivity(new Intent(info.intent).setComponent(new ComponentName(ai.packageName, ai.name))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }

    /**
     * Runs on every layout pass: shows the buttons only when a pick can be kept, sizes the window
     * once, and points the guide at this app's row and the "always" button.
     */
    static void updateLayout(ResolverActivity target, boolean windowLayoutAffectsChange, boolean alwaysUseOption) {
        target.findViewById(R.id.button_bar).setVisibility(alwaysUseOption ? View.VISIBLE : View.GONE);
        if (windowLayoutAffectsChange) {
            target.windowLayoutAffectsChange = false;
            target.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        TextView always = (TextView) target.findViewById(R.id.button_always);
        // The loop stops at once while the button width is zero, because the bar is not laid out
        // yet. Child i shows adapter entry getFirstVisiblePosition() + i: when entry 3 is the
        // first visible one, child 0 is entry 3.
        for (int i = 0; i < target.listView.getChildCount() && always.getWidth() > 0; i++) {
            DisplayResolveInfo info = (DisplayResolveInfo) target.adapter.getItem(target.listView.getFirstVisiblePosition() + i);
            if (info.resolveInfo.activityInfo.packageName.equals(target.getPackageName())) {
                View row = target.listView.getChildAt(i);
                // getLocationOnScreen fills these with the view's on-screen x and y. Both
                // positions are passed to TipOverlay along with each view's width and height.
                int[] rowLocation = new int[2];
                int[] buttonLocation = new int[2];
                row.getLocationOnScreen(rowLocation);
                always.getLocationOnScreen(buttonLocation);
                TipOverlay.show(info.label.toString(), rowLocation[0], rowLocation[1], row.getWidth(), row.getHeight(),
                        always.getText().toString(), buttonLocation[0], buttonLocation[1], always.getWidth(), always.getHeight());
            }
        }
    }
}
