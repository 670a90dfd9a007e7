/*
 * Handles a click on a single-select row. Clicking the row that is already checked reports its
 * value and closes the activity. Clicking another row moves the check mark to it, reports its
 * value to the static callback if one is set, and closes the activity.
 */
package com.welrovan.ilauncher.new_;

import android.view.View;

class SingleSelectClickListener implements View.OnClickListener {
	final SingleSelectActivity activity;
	
	SingleSelectClickListener(SingleSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		SingleSelectViewHolder holder = (SingleSelectViewHolder) view.getTag();
		if (activity.checkedHolder == holder) {
			if (SingleSelectActivity.callback != null) {
				int value = (Integer) activity.checkedHolder.value;
				SingleSelectActivity.callback.select(value);
			}
			activity.finish();
			return;
		}
		
		if (activity.checkedHolder != null) {
			activity.checkedHolder.checkView.setVisibility(View.INVISIBLE);
		}
		activity.checkedHolder = holder;
		activity.checkedHolder.checkView.setVisibility(View.VISIBLE);
		if (SingleSelectActivity.callback != null) {
			int value = (Integer) activity.checkedHolder.value;
			SingleSelectActivity.callback.select(value);
		}
		activity.finish();
	}
}
