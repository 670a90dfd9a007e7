/*
 * Dispatches messages on the handler's thread by msg.what. -1 hides the drag view, closes the
 * keyboard, clears the input and the header background. The result codes pass lists built by
 * background work to the matching show method, and hideResultsMessage clears the input.
 */
package com.welrovan.ilauncher.new_.widget;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

class SearchHandler extends Handler {




        final SearchPageDragView dragView;

        SearchHandler(SearchPageDragView t)
        {
            this.dragView=t;
        }

        @Override
        public void handleMessage(Message msg) {

            // -1 is checked first, so a result code equal to -1 would take this branch.
            if(msg.what == -1){
                dragView.setVisibility(View.GONE);
                dragView.hideKeyboard();
                dragView.searchInput.setText("");
                dragView.headerBackground.setBackgroundColor(0);
                Log.i("SearchDrag", "setVisibility(View.GONE);");

            }else if(msg.what == dragView.mediaResultsMessage){
                // Unchecked cast: the sender, DragMediaSearchRunnable, posts an ArrayList of
                // SearchEntry.
                ArrayList<SearchEntry> entries = (ArrayList<SearchEntry>) msg.obj;
                dragView.showMediaResults(entries);

            }else if(msg.what == dragView.contactResultsMessage){
                ArrayList<SearchItemTag> entries = (ArrayList<SearchItemTag>) msg.obj;
                dragView.showContactResults(entries);
            }else if(msg.what == dragView.smsResultsMessage){
                ArrayList<SuggestionTag> entries = (ArrayList<SuggestionTag>) msg.obj;
                dragView.showSmsResults(entries);
            }else if(msg.what == dragView.hideResultsMessage){
                // Removes any further queued copies so the clear runs only once.
                dragView.handler.removeMessages(dragView.hideResultsMessage);
                dragView.searchInput.setText("");
            }
        }
    }
