package com.welrovan.ilauncher.new_.widget;

import android.view.View;

class FolderClearClickListener implements View.OnClickListener
{
	final FolderLayer location;

	FolderClearClickListener(FolderLayer folderLayer)
	{
		location = folderLayer;
	}

	@Override
	public void onClick(View v)
	{
		// Only the edit field is emptied here.
		location.titleEdit.setText("");
	}

}
