/*
 * One media search result; queryMedia returns lists of these, which reach showMediaResults through
 * mediaResultsMessage.
 */
package com.welrovan.ilauncher.new_.widget;

import java.io.Serializable;

class SearchEntry implements Serializable {



        final SearchPageDragView dragView;


        String name;
        String path;
        int clickType;
        int type;
        String mimeType;
        String phone;
        SearchEntry(SearchPageDragView t)
        {
            this.dragView=t;
        }
    }
