/*
 * Feeds ResolverActivity's list: getView reuses a recycled row and its ResolverViewHolder, fills
 * in the label, package text and icon, and starts a LoadIconTask while the icon is null.
 */
package com.welrovan.ilauncher.new_;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Rows of ResolverActivity: label, package and icon; a missing icon is loaded in the background.
 */
class ResolveListAdapter extends BaseAdapter {
    final ResolverActivity activity;
    /**
     * This is the same list as the activity's resolved.list, so getItem(position) and
     * start(position) reach the same entry.
     */
    final ArrayList items;

    ResolveListAdapter(ResolverActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.resolve_list_item, parent, false);
            view.setTag(new ResolverViewHolder(view));
        }
        ResolverViewHolder holder = (ResolverViewHolder) view.getTag();
        DisplayResolveInfo info = (DisplayResolveInfo) items.get(position);
        holder.titleView.setText(info.label);
        holder.subtitleView.setText(info.extendedLabel);
        // This is set even when the icon is null, so a recycled row drops the previous app's icon.
        // Each bind of a row whose icon is still null starts another LoadIconTask.
        holder.iconView.setImageDrawable(info.icon);
        if (info.icon == null) {
            new LoadIconTask(activity).execute(new DisplayResolveInfo[] {info});
        }
        return view;
    }
}
