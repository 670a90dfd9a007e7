/*
 * Runs one contact search for the stored query and passes the resulting list to the view's handler
 * as a message.
 */
package com.welrovan.ilauncher.new_.widget;

import android.os.Message;

import java.util.ArrayList;

/**
 * Queries contacts. The results are posted with contactResultsMessage, which
 * SearchHandler shows as contact results.
 */
class DragContactSearchRunnable implements Runnable {


        final String query;

        final SearchPageDragView dragView;

        DragContactSearchRunnable(SearchPageDragView t,String q)
        {
            this.dragView=t;
            this.query=q;
        }

        @Override
        public void run() {
            // The query is fixed when the runnable is built, so later edits to the search text do
            // not change this run.
            ArrayList<SearchItemTag> entries = dragView.queryContacts(query);
            Message msg = new Message();
            msg.what = dragView.contactResultsMessage;
            msg.obj = entries;
            dragView.handler.sendMessage(msg);
        }
    }
