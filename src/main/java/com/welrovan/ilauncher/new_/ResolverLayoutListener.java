/*
 * On every global layout pass, re-applies ResolverActivity.updateLayout to target, reading the two
 * flags from activity at that moment, so flag changes apply on the next layout.
 */
package com.welrovan.ilauncher.new_;

import android.view.ViewTreeObserver;

class ResolverLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ResolverActivity activity;
    ResolverActivity target;
    
    ResolverLayoutListener(ResolverActivity activity, ResolverActivity target){
    	this.activity = activity;
        this.target = target;
    }

	@Override
	public void onGlobalLayout() {
		ResolverActivity.updateLayout(target, activity.windowLayoutAffectsChange, activity.alwaysUseOption);
	}
}
