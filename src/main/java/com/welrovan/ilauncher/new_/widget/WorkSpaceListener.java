/*
 * Drives the search view from page drag progress. The first onShow opens and prepares the view,
 * every onShow scrolls its header by the progress, and onHide snaps the header into place.
 */
package com.welrovan.ilauncher.new_.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.welrovan.ilauncher.new_.BlurUtils;
import com.welrovan.ilauncher.new_.PageChangeListener;

class WorkSpaceListener
  implements PageChangeListener
{
  final WorkSpace workSpace;

  WorkSpaceListener(WorkSpace workSpace)
  {
    this.workSpace = workSpace;
  }

  /**
   * Setup runs only when the search view isn't already visible. The progress
   * is updated on every call.
   */
  public void onShow(int progress)
  {
    if (workSpace.searchDragView.getVisibility() != View.VISIBLE)
    {
      // Dropping the selection also makes a pending held-press check in WorkSpaceHandler skip
      // starting a drag.
      if (workSpace.selectedItem != null)
      {
        workSpace.selectedItem.setPressed(false);
        workSpace.selectedItem = null;
      }
      workSpace.searchDragView.setVisibility(View.VISIBLE);
      workSpace.searchDragView.hideHeader();
      workSpace.searchDragView.loadRecentApps();
      Context context = workSpace.getContext();
      Activity activity = null;
      // The blur background is set only when the context is an Activity, because the capture needs
      // one. Otherwise the view opens without a blur.
      if ((context instanceof Activity))
        activity = (Activity)context;
      if (activity != null)
        workSpace.searchDragView.setBlurBackground(BlurUtils.applyBlur(workSpace.captureFullScreen(activity), activity));
    }
    workSpace.searchDragView.scrollHeaderBy(progress);
  }

  public void onHide(int progress)
  {
    // Only the header is snapped and visibility is left alone, so while the view stays visible the
    // next onShow skips setup.
    workSpace.searchDragView.snapHeader();
  }
}
