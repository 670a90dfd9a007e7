package com.welrovan.ilauncher.new_.widget;

import android.os.Handler;
import android.os.Message;

class FolderHandler extends Handler
{
	final FolderLayer folderLayer;

	FolderHandler(FolderLayer folderLayer)
	{
		super();
		this.folderLayer = folderLayer;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		// Message 4, sent when title editing is done, refreshes the workspace pages if one is set.
		case 4:
			if (folderLayer.workspace != null) {
				folderLayer.workspace.refreshAllPages();
			}
			break;
		}
	}
}
