/*
 * Chains the guide tips: when the first tip's fade-in ends, it tells the TipView to show and fade
 * in the second tip.
 */
package com.welrovan.ilauncher.new_.widget;

import android.view.animation.Animation;

class FirstTipAnimListener implements Animation.AnimationListener{

	final TipView tipView;
	
	FirstTipAnimListener(TipView v){
		this.tipView = v;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		this.tipView.showSecondTip();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
