/*
 * Views of one single-select row plus value, the row position that SingleSelectAdapter stores and
 * SingleSelectClickListener reports.
 */
package com.welrovan.ilauncher.new_;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

class SingleSelectViewHolder {
	final SingleSelectActivity activity;
	public TextView titleView;
	public View backgroundView;
	public FrameLayout frame;
	public View checkView;
	public Object value;
	
	SingleSelectViewHolder(SingleSelectActivity activity) {
		this.activity = activity;
	}
}
