/*
 * Drives a CellContainer from handler messages. Message 2 redraws while the container animates and
 * advances a scroller-driven scroll by one step. Message 5 delivers a single click at the
 * coordinates stored in its data bundle.
 */
package com.welrovan.ilauncher.new_.widget;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ScrollHandler extends Handler {
	final CellContainer container;
	
	ScrollHandler(CellContainer c){
		this.container = c;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch(msg.what){
		case 2:
			if(container.isAnimating()){
				container.invalidate();
			}
			
			if(container.scrolling){
				if(!container.scroller.isFinished()){
					if(container.scroller.computeScrollOffset()){
						int currX = container.scroller.getCurrX();
						
						container.scrollTo(currX);
					}
				}else{
					// Clearing the flag once the scroller finishes makes later message-2 calls
					// stop scrolling.
					container.scrolling = false;
				}
			}
			
			break;
		case 5:
			int x = msg.getData().getInt("clickx");
			int y = msg.getData().getInt("clicky");
			Log.e("click", "single click111");
			container.handleClick(x, y);
			// Queues message 10 on the container's handler 500 ms after the click.
			container.handler.sendEmptyMessageDelayed(10, 500);
			break;
		}
	}
}
