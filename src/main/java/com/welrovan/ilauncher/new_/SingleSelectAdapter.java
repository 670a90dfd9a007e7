/*
 * Builds SingleSelectActivity's rows from its static items, mode and selectedIndex. It marks the
 * selected row and records that row's holder as activity.checkedHolder for
 * SingleSelectClickListener. Each holder carries its row position as value, and every row gets the
 * activity's shared click listener.
 */
package com.welrovan.ilauncher.new_;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

class SingleSelectAdapter extends BaseAdapter {
	final SingleSelectActivity activity;
	SingleSelectAdapter(SingleSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		// Null items give an empty list instead of an exception.
		return SingleSelectActivity.items != null ? SingleSelectActivity.items.length : 0;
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
		// Only new rows are inflated and given a holder tag; recycled rows reuse the tag.
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.single_select_item, null);
			TextView titleView = (TextView) convertView
					.findViewById(R.id.title);
			View backgroundView = convertView.findViewById(R.id.bg);

			FrameLayout frame = (FrameLayout) convertView
					.findViewById(R.id.frame_layout);
			View imageView = convertView.findViewById(R.id.img_select);
			SingleSelectViewHolder holder = new SingleSelectViewHolder(activity);
			holder.titleView = titleView;
			holder.backgroundView = backgroundView;
			holder.frame = frame;
			holder.checkView = imageView;
			convertView.setTag(holder);
		}
		SingleSelectViewHolder holder = (SingleSelectViewHolder) convertView.getTag();
		
		if (holder != null) {
			// mode 1 shows color swatches, mode 2 shows icons with titles
			if (SingleSelectActivity.mode == 1) {
				holder.frame.setVisibility(View.VISIBLE);
				// In mode 1 each item must be a color string that Color.parseColor accepts, such
				// as "#FF0000"; otherwise it throws IllegalArgumentException.
				holder.backgroundView.setBackgroundColor(Color
						.parseColor(SingleSelectActivity.items[position]));
			} else if (SingleSelectActivity.mode == 2) {
				holder.frame.setVisibility(View.VISIBLE);
				holder.frame.setBackgroundColor(Color.TRANSPARENT);
				// Mode 2 indexes iconIds by the same position, so iconIds needs at least as many
				// entries as items.
				holder.backgroundView.setBackgroundResource(activity.iconIds[position]);
				holder.titleView.setText(SingleSelectActivity.items[position]);
				
			} else {
				holder.titleView.setText(SingleSelectActivity.items[position]);
			}

			// Both branches set the check mark, because a recycled row may still show the mark of
			// the row it held before.
			if (position == SingleSelectActivity.selectedIndex) {
				holder.checkView.setVisibility(View.VISIBLE);
				activity.checkedHolder = holder;
			}
			else {
				holder.checkView.setVisibility(View.INVISIBLE);
			}
			holder.value = position;
		}
		convertView.setOnClickListener(activity.clickListener);
		return convertView;
	}
}
