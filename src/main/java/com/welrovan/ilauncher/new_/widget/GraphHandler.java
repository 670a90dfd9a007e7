package com.welrovan.ilauncher.new_.widget;

import android.os.Handler;
import android.os.Message;

class GraphHandler extends Handler
{
	final LineGraphicView location;
	
	GraphHandler(LineGraphicView l)
	{
		super();
		location = l;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// Only a message whose what equals step adds labels 0 to 4.
		if (msg.what == location.step)
		{
			for(int i = 0; i < 5; i++)
			{
				location.addLabels(i);
			}
		}
	}
}
