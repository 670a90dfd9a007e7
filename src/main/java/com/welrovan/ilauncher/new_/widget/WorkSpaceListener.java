package com.welrovan.ilauncher.new_.widget;

import android.app.Activity;
import android.content.Context;

import com.welrovan.ilauncher.new_.BlurUtils;
import com.welrovan.ilauncher.new_.PageChangeListener;

class WorkSpaceListener
  implements PageChangeListener
{
  final WorkSpace workSpace;

  WorkSpaceListener(WorkSpace paramWorkSpace)
  {
    workSpace = paramWorkSpace;
  }

  /**
   * Setup runs only when the search view isn't already visible (0 is View.VISIBLE). The progress
   * is updated on every call.
   */
  public void onShow(int paramInt)
  {
    if (workSpace.searchDragView.getVisibility() != 0)
    {
      // Releases any pressed item so it doesn't stay highlighted under the search view.
      if (workSpace.selectedItem != null)
      {
        workSpace.selectedItem.setPressed(false);
        workSpace.selectedItem = null;
      }
      workSpace.searchDragView.setVisibility(0);
      workSpace.searchDragView.hideHeader();
      workSpace.searchDragView.loadRecentApps();
      Context localContext = workSpace.getContext();
      Activity localActivity = null;
      // Blurring needs an Activity's decor view; with any other context the background is left as
      // it is.
      if ((localContext instanceof Activity))
        localActivity = (Activity)localContext;
      if (localActivity != null)
        workSpace.searchDragView.setBlurBackground(BlurUtils.applyBlur(workSpace.captureFullScreen(localActivity), localActivity));
    }
    workSpace.searchDragView.scrollHeaderBy(paramInt);
  }

  public void onHide(int paramInt)
  {
    workSpace.searchDragView.snapHeader();
  }
}
