/*
 * Animates the search header by setting its top margin from dragView.scroller every 20 ms and
 * fading the background to match, then stops when the scroller finishes.
 */
package com.welrovan.ilauncher.new_.widget;

import android.view.ViewGroup;

class ScrollRunnable implements Runnable {




        final SearchPageDragView dragView;

        ScrollRunnable(SearchPageDragView t)
        {
            this.dragView=t;
        }

        @Override
        public void run() {
            // Advances the scroller to the current time and returns false once the scroll is done.
            boolean b = dragView.scroller.computeScrollOffset();
            if(b){
                ViewGroup.MarginLayoutParams lay = (ViewGroup.MarginLayoutParams) dragView.headerLayout.getLayoutParams();
                lay.topMargin = dragView.scroller.getCurrY();

                dragView.headerLayout.setLayoutParams(lay);
                // The background alpha follows the margin set just above.
                dragView.setSearchBgAlpha(lay.topMargin);
                dragView.invalidate();

                dragView.handler.postDelayed(this,20);
            }else{
                // Drops any pending repost of the view's scrollRunnable.
                dragView.handler.removeCallbacks(dragView.scrollRunnable);
            }
        }
    }
