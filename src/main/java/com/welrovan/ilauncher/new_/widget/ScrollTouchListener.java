package com.welrovan.ilauncher.new_.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps dragView.scrollToBottom current on touch down and move. E.g. scrollY 600 plus height 400 against
 * content 1000 counts as the bottom. Returns false so scrolling still happens.
 */
class ScrollTouchListener implements View.OnTouchListener {



        final SearchPageDragView dragView;

        ScrollTouchListener(SearchPageDragView t)
        {
            this.dragView=t;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    int scrollY=v.getScrollY();
                    int height=v.getHeight();
                    int scrollViewMeasuredHeight=dragView.scrollView.getChildAt(0).getMeasuredHeight();
                    dragView.scrollToBottom = (scrollY + height) >= scrollViewMeasuredHeight;
                    break;

            }
            return false;
        }
    }
