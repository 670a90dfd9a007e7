/*
 * Closes the workspace's touch3DLayer on a click of the view this listener is attached to.
 */
package com.welrovan.ilauncher.new_.widget;

import android.view.View;

class WorkSpaceClickListener
  implements View.OnClickListener
{
  final WorkSpace workSpace;

  WorkSpaceClickListener(WorkSpace workSpace)
  {
    this.workSpace = workSpace;
  }

  public void onClick(View view)
  {
    workSpace.touch3DLayer.dismiss();
  }
}
