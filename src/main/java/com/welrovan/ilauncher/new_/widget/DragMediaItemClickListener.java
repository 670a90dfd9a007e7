/*
 * Handles taps on SearchPageDragView media results. It reads a SearchEntry from the view's tag and
 * hands the file at its path, with its MIME type, to another app. A null tag does nothing.
 * Otherwise a statistic is sent before the file is checked.
 */
package com.welrovan.ilauncher.new_.widget;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.welrovan.ilauncher.new_.utils.StatisticHelper;

import java.io.File;

class DragMediaItemClickListener implements View.OnClickListener {
	final SearchPageDragView view;

	DragMediaItemClickListener(SearchPageDragView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		SearchEntry item = (SearchEntry) v.getTag();
		Log.v("onclickItem", ">>>>");
		if (item != null) {
			StatisticHelper.sendStatistic("MEDIA_SEARCH");

			// clickType decides the action: 1 shares the file and any other value views it.
			if (item.clickType == 1) {
				File file = new File(item.path);
				// Sharing needs an existing regular file. A missing path or a directory shows a
				// "failed" toast instead.
				if (file.exists() && !file.isDirectory()) {
					 Uri imageUri = Uri.fromFile(file);
					    Intent share = new Intent();
					    share.setAction(Intent.ACTION_SEND);
					    share.putExtra(Intent.EXTRA_STREAM, imageUri);
					    share.setType(item.mimeType);
					    view.getContext().startActivity(Intent.createChooser(share, "Share"));
				} else {
					Toast.makeText(view.getContext(), "failed", Toast.LENGTH_SHORT)
							.show();
				}
				
			} else {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(android.content.Intent.ACTION_VIEW);
				File file = new File(item.path);
				// Here a missing file or a directory is ignored without a toast. The toast only
				// appears if startActivity throws, for example when no app handles the MIME type.
				if (file.exists() && !file.isDirectory()) {
					intent.setDataAndType(Uri.fromFile(file), item.mimeType);
					try {
						view.getContext().startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(view.getContext(), "failed",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
}
