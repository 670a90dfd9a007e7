package com.welrovan.ilauncher.new_.widget;

/**
 * View tag for suggestions; on click, SuggestionClickListener2 reads only name.
 */
class SuggestionTag {



        final SearchPageDragView dragView;

        String name;
        String value;
        SuggestionTag(SearchPageDragView t)
        {
            this.dragView=t;
        }
    }
