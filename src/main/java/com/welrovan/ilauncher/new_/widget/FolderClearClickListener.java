/*
 * Empties the folder layer's title field when the attached view is clicked.
 */
package com.welrovan.ilauncher.new_.widget;

import android.view.View;

class FolderClearClickListener implements View.OnClickListener
{
	final FolderLayer folderLayer;

	FolderClearClickListener(FolderLayer folderLayer)
	{
		this.folderLayer = folderLayer;
	}

	@Override
	public void onClick(View v)
	{
		folderLayer.titleEdit.setText("");
	}

}
