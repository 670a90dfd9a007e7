/*
 * Ends the tip sequence: when the second tip's fade-in finishes, it starts GuidingService through
 * TipOverlay using the application context.
 */
package com.welrovan.ilauncher.new_.widget;

import android.view.animation.Animation;

class SecondTipAnimListener implements Animation.AnimationListener{

	final TipView tipView;
	
	SecondTipAnimListener(TipView tv){
		this.tipView = tv;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		//通知后台开始发送guiding
		
		TipOverlay.startGuidingService();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
