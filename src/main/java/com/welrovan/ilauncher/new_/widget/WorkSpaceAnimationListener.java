package com.welrovan.ilauncher.new_.widget;

import android.view.animation.Animation;

class WorkSpaceAnimationListener
  implements Animation.AnimationListener
{
  final WorkSpace workSpace;

  WorkSpaceAnimationListener(WorkSpace paramWorkSpace)
  {
    workSpace = paramWorkSpace;
  }

  /**
   * Runs when the folder-open animation ends: pages and bottom bar are hidden (4 is
   * View.INVISIBLE) and laid out again without animation.
   */
  public void onAnimationEnd(Animation paramAnimation)
  {
    workSpace.pageContainer.setVisibility(4);
    workSpace.bottomBar.setVisibility(4);
    workSpace.getActivePage().restoreLayout(false);
    workSpace.bottomBar.restoreLayout(false);
    AppIconItem localAppIconItem = workSpace.pendingItem;
    AppIconItem.computeLabelBounds(localAppIconItem.context, localAppIconItem.getBounds());
    // Clearing transitioning lets the periodic refresh (message 7) run again.
    workSpace.folderOpen = true;
    workSpace.transitioning = false;
  }

  public void onAnimationRepeat(Animation paramAnimation)
  {
  }

  public void onAnimationStart(Animation paramAnimation)
  {
  }
}
