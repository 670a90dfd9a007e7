package com.welrovan.ilauncher.new_.widget;

/**
 * View tag for result rows; DragContactClickListener reads clickType and phoneNumber.
 */
class SearchItemTag {



        final SearchPageDragView dragView;
        int clickType = 0; // 1: message, otherwise call
        String name;
        String phoneNumber;
        SearchItemTag(SearchPageDragView t)
        {
            this.dragView=t;
        }
    }
