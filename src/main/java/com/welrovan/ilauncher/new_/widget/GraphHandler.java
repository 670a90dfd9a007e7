/*
 * When a message whose what equals the graph's step arrives, adds labels 0 through 4 to the
 * LineGraphicView on this handler's thread.
 */
package com.welrovan.ilauncher.new_.widget;

import android.os.Handler;
import android.os.Message;

class GraphHandler extends Handler
{
	final LineGraphicView graphView;
	
	GraphHandler(LineGraphicView graphView)
	{
		super();
		this.graphView = graphView;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		if (msg.what == graphView.step)
		{
			for(int i = 0; i < 5; i++)
			{
				graphView.addLabels(i);
			}
		}
	}
}
