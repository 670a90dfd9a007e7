/*
 * Handles the IME done action on the folder title field by posting message 4 to the folder's
 * handler and hiding the keyboard, returning true to mark the action handled.
 */
package com.welrovan.ilauncher.new_.widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class FolderEditorActionListener implements TextView.OnEditorActionListener
{
	final FolderLayer folderLayer;

	FolderEditorActionListener(FolderLayer folderLayer)
	{
		this.folderLayer = folderLayer;
	}

	@Override
	public boolean onEditorAction(TextView v, int p_iActionId, KeyEvent p_oEvent)
	{
		boolean returnValue = false;
		switch (p_iActionId)
		{
		case EditorInfo.IME_ACTION_DONE:
			folderLayer.handler.sendEmptyMessage(4);
			folderLayer.hideKeyboard();
			returnValue = true;
			break;

		// Other actions return false and keep their default handling.
		default:
			break;
		}

		return returnValue;
	}

}
