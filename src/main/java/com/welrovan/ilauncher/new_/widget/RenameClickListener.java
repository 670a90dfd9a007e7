/*
 * Dialog button handler for renaming: a non-empty entry becomes the selected item's displayed
 * title and its LauncherItem title, which is then saved through LauncherItem.saveItem. The layer
 * is dismissed in every case, including empty input or no selected item.
 */
package com.welrovan.ilauncher.new_.widget;

import android.content.DialogInterface;
import android.widget.EditText;

import com.welrovan.ilauncher.new_.data.LauncherItem;

class RenameClickListener implements DialogInterface.OnClickListener{
	final Touch3DLayer layer;
	final EditText text;
	
	RenameClickListener(Touch3DLayer layer, EditText editText){
		this.layer = layer;
		this.text = editText;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		if (text.getText().toString() != null && !text.getText().toString().equals("")){
		
			if (this.layer.selectItem != null 
					&& this.layer.selectItem.getAppInfo() != null){
				
				this.layer.selectItem.setTitle(text.getText().toString());
				
				LauncherItem item = this.layer.selectItem.getAppInfo();
				if(item != null){
					item.title = text.getText().toString();
					LauncherItem.saveItem(this.layer.getContext(), item);
				}
			}
		}
		
		this.layer.dismiss();
		
	}

}
