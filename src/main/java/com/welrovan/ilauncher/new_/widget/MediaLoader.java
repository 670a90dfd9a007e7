package com.welrovan.ilauncher.new_.widget;

import android.os.Message;

import java.util.ArrayList;

/**
 * Despite the name, this queries contacts. The results are posted with contactResultsMessage, which
 * SearchHandler shows as contact results.
 */
class MediaLoader implements Runnable {


        final String query;

        final SearchPageDragView dragView;

        MediaLoader(SearchPageDragView t,String q)
        {
            this.dragView=t;
            this.query=q;
        }

        @Override
        public void run() {
            ArrayList<SearchEntry> entries = dragView.queryContacts(query);
            Message msg = new Message();
            msg.what = dragView.contactResultsMessage;
            msg.obj = entries;
            dragView.handler.sendMessage(msg);
        }
    }
