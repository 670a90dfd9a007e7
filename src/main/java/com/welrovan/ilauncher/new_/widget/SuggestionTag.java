package com.welrovan.ilauncher.new_.widget;

/**
 * View tag for suggestions; on click, DragSuggestionClickListener reads only address.
 */
class SuggestionTag {



        final SearchPageDragView dragView;

        String address;
        String body;
        SuggestionTag(SearchPageDragView t)
        {
            this.dragView=t;
        }
    }
