/*
 * When an animation it listens to ends, this sends message 20 to the layer's handler, which hides
 * the layer, resets its background alpha to 0 and removes its child views.
 */
package com.welrovan.ilauncher.new_.widget;

import android.view.animation.Animation;

class FadeOutListener implements Animation.AnimationListener{

	final Touch3DLayer layer;
	
	FadeOutListener(Touch3DLayer layer){
		this.layer = layer;
	}
	
	@Override
	public void onAnimationEnd(Animation anim) {
		this.layer.handler.sendEmptyMessage(20);
	}

	@Override
	public void onAnimationRepeat(Animation anim) {
		
	}

	@Override
	public void onAnimationStart(Animation anim) {
		
	}

}
