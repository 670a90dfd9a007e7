package com.welrovan.ilauncher.new_.widget;

/**
 * View tag for result rows; ResultClickListener reads type and value.
 */
class SearchItemTag {



        final SearchPageDragView dragView;
        int type = 0; // 1: message, otherwise call
        String name;
        String value;
        SearchItemTag(SearchPageDragView t)
        {
            this.dragView=t;
        }
    }
