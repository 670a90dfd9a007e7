/*
 * Handles a tap on a contact row: reads the SearchItemTag from the view, records a statistic, then
 * either sends a message or places a call to the tag's number. Views with no tag do nothing.
 */
package com.welrovan.ilauncher.new_.widget;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.welrovan.ilauncher.new_.utils.StatisticHelper;

class DragContactClickListener implements View.OnClickListener {



        final SearchPageDragView dragView;

        DragContactClickListener(SearchPageDragView t)
        {
            this.dragView=t;
        }

        @Override
        public void onClick(View v) {

            // The tag has to be a SearchItemTag or the cast throws ClassCastException.
            SearchItemTag tag = (SearchItemTag) v.getTag();
            Log.v("onclickItem", ">>>>");
            if (tag != null) {

                StatisticHelper.sendStatistic("MEDIA_SEARCH");
                // clickType 1 sends a message to the number. Any other value dials it directly with
                // ACTION_CALL, which needs the call-phone permission.
                if (tag.clickType == 1)
                {
                    dragView.sendSms(tag.phoneNumber);
                }
                else
                {
                    // The number is concatenated into a tel URI, so a null number becomes the
                    // literal text null.
                    Uri uri = Uri.parse("tel:" + tag.phoneNumber);
                    Intent it = new Intent(Intent.ACTION_CALL, uri);
                    dragView.getContext().startActivity(it);
                }
            }
        }
    }
