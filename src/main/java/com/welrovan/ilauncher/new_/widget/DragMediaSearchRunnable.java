package com.welrovan.ilauncher.new_.widget;

import android.os.Message;

import java.util.ArrayList;

/**
 * Queries media of kinds 1 and 2 for the query, merges them into one list and posts it as
 * mediaResultsMessage.
 */
class DragMediaSearchRunnable implements Runnable {


        final String query;

        final SearchPageDragView dragView;

        DragMediaSearchRunnable(SearchPageDragView t,String q)
        {
            this.dragView=t;
            this.query=q;
        }

        @Override
        public void run() {
            ArrayList<SearchEntry> entries = dragView.queryMedia(dragView.getContext(), 1, query);
            // Kind 1 results come first in the combined list.
            entries.addAll(dragView.queryMedia(dragView.getContext(), 2, query));
            Message msg = new Message();
            msg.what = dragView.mediaResultsMessage;
            msg.obj = entries;
            dragView.handler.sendMessage(msg);
        }
    }
