/*
 * Puts the workspace into its final state when an animation ends. The page container and bottom
 * bar are hidden, their layouts are restored without animation, label bounds are computed again
 * for the pending item, folderOpen is set and transitioning is cleared, so idle refreshes can run
 * again.
 */
package com.welrovan.ilauncher.new_.widget;

import android.view.View;
import android.view.animation.Animation;

class WorkSpaceAnimationListener
  implements Animation.AnimationListener
{
  final WorkSpace workSpace;

  WorkSpaceAnimationListener(WorkSpace workSpace)
  {
    this.workSpace = workSpace;
  }

  /**
   * Runs when the folder-open animation ends: pages and bottom bar are hidden and laid
   * out again without animation.
   */
  public void onAnimationEnd(Animation animation)
  {
    workSpace.pageContainer.setVisibility(View.INVISIBLE);
    workSpace.bottomBar.setVisibility(View.INVISIBLE);
    workSpace.getActivePage().restoreLayout(false);
    workSpace.bottomBar.restoreLayout(false);
    // pendingItem has to be set before the animation ends, or reading its context throws.
    AppIconItem item = workSpace.pendingItem;
    AppIconItem.computeLabelBounds(item.context, item.getBounds());
    workSpace.folderOpen = true;
    workSpace.transitioning = false;
  }

  public void onAnimationRepeat(Animation animation)
  {
  }

  public void onAnimationStart(Animation animation)
  {
  }
}
