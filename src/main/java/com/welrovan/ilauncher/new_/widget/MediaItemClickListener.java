/*
 * Handles taps on SearchPage media results. It reads the MediaItem from the view's tag and hands
 * its path and MIME type to another app, through a share chooser or a view intent.
 */
package com.welrovan.ilauncher.new_.widget;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.welrovan.ilauncher.new_.utils.StatisticHelper;

import java.io.File;

class MediaItemClickListener implements View.OnClickListener {
	final SearchPage page;

	MediaItemClickListener(SearchPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		MediaItem item = (MediaItem) v.getTag();
		Log.v("onclickItem", ">>>>");
		if (item != null) {
			StatisticHelper.sendStatistic("MEDIA_SEARCH");

			// action 1 opens a share chooser for the file. Any other action opens it for viewing. A
			// null tag does nothing, and the statistic is sent before the file is checked.
			if (item.action == 1) {
				File file = new File(item.path);
				// Sharing needs an existing regular file. A missing path or a directory shows a
				// "failed" toast instead of the chooser.
				if (file.exists() && !file.isDirectory()) {
					 Uri imageUri = Uri.fromFile(file);
					    Intent share = new Intent();
					    share.setAction(Intent.ACTION_SEND);
					    share.putExtra(Intent.EXTRA_STREAM, imageUri);
					    share.setType(item.mimeType);
					    page.getContext().startActivity(Intent.createChooser(share, "Share"));
				} else {
					Toast.makeText(page.getContext(), "failed", Toast.LENGTH_SHORT)
							.show();
				}
				
			} else {
				Intent intent = new Intent();
				// Only the view intent gets NEW_TASK. The share chooser is started without it.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(android.content.Intent.ACTION_VIEW);
				File file = new File(item.path);
				// A missing file or a directory is ignored without a toast. A toast appears only
				// if startActivity throws, for example when no app handles the MIME type.
				if (file.exists() && !file.isDirectory()) {
					intent.setDataAndType(Uri.fromFile(file), item.mimeType);
					try {
						page.getContext().startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(page.getContext(), "failed",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
}
