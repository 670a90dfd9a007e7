package com.welrovan.ilauncher.new_.widget;

import android.util.Log;
import android.view.View;

class DragSuggestionClickListener implements View.OnClickListener {



        final SearchPageDragView dragView;

        DragSuggestionClickListener(SearchPageDragView t)
        {
            this.dragView=t;
        }

        @Override
        public void onClick(View v) {
            SuggestionTag tag = (SuggestionTag) v.getTag();
            Log.v("onclickItem", ">>>>");
            // Views without a tag are ignored. The tag's address, not its body, is what gets passed
            // to sendSms.
            if (tag != null) {
                dragView.sendSms(tag.address);
            }
        }
    }
