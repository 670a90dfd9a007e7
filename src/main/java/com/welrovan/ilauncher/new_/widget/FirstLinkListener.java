/*
 * On each click, opens the URL from ApiUrls.getFirstLinkUrl with an ACTION_VIEW intent, started
 * through the layer's context.
 */
package com.welrovan.ilauncher.new_.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welrovan.ilauncher.new_.utils.ApiUrls;

class FirstLinkListener implements View.OnClickListener{
	final Touch3DLayer layer;
	
	FirstLinkListener(Touch3DLayer l){
		this.layer = l;
	}
	
	@Override
	public void onClick(View v) {
		
		Uri uri = Uri.parse(ApiUrls.getFirstLinkUrl());  
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		this.layer.getContext().startActivity(intent);
	}
}
