/*
 * Supplies city rows for the city list from the activity's filteredCities. Inflated rows are
 * reused through a CityViewHolder kept in each row's tag, and every row gets the activity's shared
 * click listener.
 */
package com.welrovan.ilauncher.new_;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrovan.ilauncher.new_.data.CityInfo;

class CityListAdapter extends BaseAdapter {
    final CityListActivity activity;

    CityListAdapter(CityListActivity topLevel) {
        super();
        activity = topLevel;
    }

    @Override
    public int getCount() {
        // A null list, as before any search has finished, shows zero rows.
        return activity.filteredCities != null ? activity.filteredCities.size() : 0;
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

        if (convertView == null) {
            convertView = activity.inflater.inflate(R.layout.item_layout_city, null);
            // The name view is found once per inflated row. The holder keeps it for
            // recycled rows.
            TextView view = (TextView) convertView.findViewById(R.id.city_name);
            CityViewHolder holder = new CityViewHolder(activity);
            holder.nameView = view;
            convertView.setTag(holder);
        }

        // Every bind overwrites the holder's city, so a recycled row always carries the city it
        // now shows for the click listener.
        CityInfo info = activity.filteredCities.get(position);
        CityViewHolder holder = (CityViewHolder) convertView.getTag();
        if (holder != null) {
            holder.nameView.setText(info.name);
            holder.city = info;
        }
        // The listener is shared by all rows and tells them apart by the holder tag, not by
        // position.
        convertView.setOnClickListener(activity.clickListener);

        return convertView;
    }

}
