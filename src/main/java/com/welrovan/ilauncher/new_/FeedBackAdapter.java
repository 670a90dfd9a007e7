/*
 * Shows the activity's feedback items in a list with two layouts: replies (type 1) use the
 * submitted layout, and every other type uses the question layout. Each row's views are found once
 * and kept in a FeedBackViewHolder in the row tag.
 */
package com.welrovan.ilauncher.new_;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class FeedBackAdapter extends BaseAdapter {
    final FeedBackActivity activity;

    FeedBackAdapter(FeedBackActivity topLevel) {
        super();
        activity = topLevel;
    }

    @Override
    public int getCount() {
        return activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        FeedBackItem item = activity.items.get(position);
        // Maps type 1 to view type 1 and anything else to 0, which matches the count of 2 below.
        // The list then only hands back a convertView that was inflated from the same layout.
        return 1 == item.type ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        FeedBackViewHolder holder;

        FeedBackItem item = activity.items.get(position);

        // The layout is chosen only when inflating. A recycled row is reused as it is, which
        // relies on the view-type split above.
        if (convertView == null) {
            if (1 == item.type) {
                view = LayoutInflater.from(activity.context).inflate(R.layout.item_layout_feedback_submited, null);
            } else {
                view = LayoutInflater.from(activity.context).inflate(R.layout.item_layout_feedback_question, null);
            }
            holder = new FeedBackViewHolder(this);
            holder.title = (TextView) view.findViewById(R.id.item_title);
            holder.progress = (ProgressBar) view.findViewById(R.id.item_progress);
            holder.icon = (ImageView) view.findViewById(R.id.item_icon);
            holder.subtitle = (TextView) view.findViewById(R.id.item_subtitle);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (FeedBackViewHolder) view.getTag();
        }

        // Only the title is bound on each call.
        holder.title.setText(item.text);
        return view;
    }
}
