package com.welrovan.ilauncher.new_.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Runs the layer's fade-in steps and its reset after fade-out.
 */
class FadeHandler extends Handler {
	final Touch3DLayer layer;
	
	FadeHandler(Touch3DLayer l){
		this.layer = l;
	}
	
	@Override  
	public void handleMessage(Message msg) {  
		super.handleMessage(msg);
		
		// The background alpha steps 0, 10, ..., 250, then 260 sets 255 and
		// inflates the menu. About 26 steps 5 ms apart.
		if(msg.what == 1){
			// fade the background in step by step, then show the menu
			if(layer.backgroundAlpha < 255){
				layer.getBackground().setAlpha(layer.backgroundAlpha);  
				layer.backgroundAlpha += 10 ;  
				layer.handler.sendEmptyMessageDelayed(1, 5);   
			}else{
				layer.getBackground().setAlpha(255);
				layer.inflateMenu();
			}
		}else if(msg.what == 20){
			layer.setVisibility(View.GONE);
			layer.getBackground().setAlpha(0);
			layer.backgroundAlpha = 0;
			if(layer.container != null){
			    layer.container.clearAnimation();
			}
			layer.removeAllViews();
		}
	}  
}
