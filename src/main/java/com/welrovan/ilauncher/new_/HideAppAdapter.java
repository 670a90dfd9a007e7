/*
 * Lists the activity's allApps with one checkbox per app, showing whether HiddenAppManager hides
 * it. Rows are reused through a HideAppViewHolder in the row tag. The same holder is also put on
 * the checkbox so the shared checked-change listener can find the app.
 */
package com.welrovan.ilauncher.new_;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.ilauncher.new_.data.HiddenAppManager;
import com.welrovan.ilauncher.new_.data.LauncherItem;

class HideAppAdapter extends BaseAdapter {
    final HideAppActivity activity;

    HideAppAdapter(HideAppActivity topLevel) {
        super();
        activity = topLevel;
    }

    @Override
    public int getCount() {
        return activity.allApps != null ? activity.allApps.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HideAppViewHolder holder;

        if (convertView == null) {
            convertView = activity.inflater.inflate(R.layout.item_layout_hide_app, null);
            holder = new HideAppViewHolder(activity);
            holder.title = (TextView) convertView.findViewById(R.id.hide_app_title);
            holder.icon = (ImageView) convertView.findViewById(R.id.hide_app_icon);
            holder.divider = convertView.findViewById(R.id.system_list_divider);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.system_hide_app_check);
            // The listener is attached once per inflated row and stays with the row when it is
            // recycled.
            holder.checkBox.setOnCheckedChangeListener(activity.checkedChangeListener);
            convertView.setTag(holder);
        } else {
            holder = (HideAppViewHolder) convertView.getTag();
        }

        LauncherItem item = activity.allApps.get(position);
        holder.app = item;
        holder.title.setText(item.title);
        // Rebound on every call, so a recycled checkbox always points at the app it now shows.
        holder.checkBox.setTag(holder);
        if (item.icon != null) {
            holder.icon.setImageBitmap(item.icon);
        }
        // Cleared around the setChecked calls below and set again before returning.
        activity.listenToChecks = false;

        // A hidden app gets an invisible divider and a ticked box. Any other app gets a visible
        // divider and an empty box.
        if (HiddenAppManager.getInstance().isHidden(item.activityName)) {
            holder.divider.setVisibility(View.INVISIBLE);
            holder.checkBox.setChecked(true);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(false);
        }

        // In the hidden-only view the divider is removed from the layout, overriding the choice
        // above.
        if (activity.showingHidden) {
            holder.divider.setVisibility(View.GONE);
        }

        activity.listenToChecks = true;
        return convertView;
    }
}
